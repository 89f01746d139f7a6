/*
 * Thin base that joins Kotlin's PropertyReference with KMutableProperty. Each constructor hands
 * its arguments unchanged to the matching PropertyReference constructor, and the class adds no
 * state or behaviour of its own.
 */
package functional;

import kotlin.SinceKotlin;
import kotlin.jvm.internal.PropertyReference;
import kotlin.reflect.KMutableProperty;

public abstract class AbstractFunctionBase extends PropertyReference implements KMutableProperty {
   public AbstractFunctionBase() {
   }

   @SinceKotlin(version = "1.1")
   public AbstractFunctionBase(Object delegate) {
      super(delegate);
   }

   @SinceKotlin(version = "1.4")
   public AbstractFunctionBase(Object delegate, Class ownerClass, String name, String signature, int flags) {
      super(delegate, ownerClass, name, signature, flags);
   }
}
