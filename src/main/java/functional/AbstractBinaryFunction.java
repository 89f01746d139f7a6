/*
 * Base for a two-receiver mutable property reference. Invoking it with two arguments reads the
 * property through get. The getter, setter and delegate all come from the reflected object that
 * computeReflected obtains from CallerFactory.create(this). Subclasses supply get and set. The
 * reflected object must be a KMutableProperty2, or the casts in the accessors fail.
 */
package functional;

import kotlin.SinceKotlin;
import kotlin.jvm.internal.CallableReference;
import kotlin.reflect.KCallable;
import kotlin.reflect.KMutableProperty2;
import kotlin.reflect.KProperty2;

public abstract class AbstractBinaryFunction extends AbstractFunctionBase implements KMutableProperty2 {
   public AbstractBinaryFunction() {
   }

   @Override
   protected KCallable computeReflected() {
      return CallerFactory.create(this);
   }

   @SinceKotlin(version = "1.4")
   public AbstractBinaryFunction(Class ownerClass, String name, String signature, int flags) {
      // NO_RECEIVER is passed because this kind of reference takes both receivers as call
      // arguments instead of binding one up front.
      super(CallableReference.NO_RECEIVER, ownerClass, name, signature, flags);
   }

   @Override
   public Object invoke(Object p1, Object p2) {
      // Forwarding to get makes a function-style call with two arguments behave exactly like a
      // property read.
      return this.get(p1, p2);
   }

   @Override
   public KProperty2.Getter getGetter() {
      return ((KMutableProperty2)getReflected()).getGetter();
   }

   @Override
   public KMutableProperty2.Setter getSetter() {
      return ((KMutableProperty2)this.getReflected()).getSetter();
   }

   @SinceKotlin(
      version = "1.1"
   )
   @Override
   public Object getDelegate(Object p1, Object p2) {
      return ((KMutableProperty2)this.getReflected()).getDelegate(p1, p2);
   }
}
