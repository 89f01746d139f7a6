package functional;

import variance.FunctionBase;

import annotations.SinceKotlin;

public abstract class AbstractFunctionBase extends AbstractCallable implements FunctionBase {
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
