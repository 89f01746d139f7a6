/*
 * Concrete two-receiver mutable property reference. get calls the reflected getter with both
 * receivers. set calls the reflected setter with both receivers plus the new value.
 */
package functional;

import kotlin.SinceKotlin;
import kotlin.jvm.internal.ClassBasedDeclarationContainer;
import kotlin.reflect.KClass;
import kotlin.reflect.KDeclarationContainer;

public class ConcreteBinaryFunction extends AbstractBinaryFunction {
   @SinceKotlin(version = "1.4")
   public ConcreteBinaryFunction(Class ownerClass, String name, String signature, int flags) {
      super(ownerClass, name, signature, flags);
   }

   public ConcreteBinaryFunction(KDeclarationContainer function, String name, String signature) {
      // The flags value is 1 when the container is not a KClass and 0 when it is. The cast means
      // any container passed in must be a ClassBasedDeclarationContainer, or construction throws.
      super(((ClassBasedDeclarationContainer)function).getJClass(), name, signature, !(function instanceof KClass) ? 1 : 0);
   }

   @Override
   public Object get(Object p1, Object p2) {
      return this.getGetter().invoke(p1, p2);
   }

   @Override
   public void set(Object p1, Object p2, Object p3) {
      // call takes the arguments as one array ordered first receiver, second receiver, new value;
      // the setter's return value is discarded.
      this.getSetter().call(new Object[]{p1, p2, p3});
   }
}
