package functional;

import variance.BinaryFunction;
import variance.BinaryInvocable;
import variance.FunctionCaller;

import annotations.SinceKotlin;

public abstract class AbstractBinaryFunction extends AbstractFunctionBase implements BinaryFunction {
   public AbstractBinaryFunction() {
   }

   @Override
   protected FunctionCaller createCaller() {
      return CallerFactory.create(this);
   }

   @SinceKotlin(version = "1.4")
   public AbstractBinaryFunction(Class ownerClass, String name, String signature, int flags) {
      super(CallableKind.JAVA_STATIC, ownerClass, name, signature, flags);
   }

   @Override
   public Object invoke(Object p1, Object p2) {
      return this.call(p1, p2);
   }

   @Override
   public BinaryInvocable.Invoker getInvoker() {
      return ((BinaryFunction)getDelegate()).getInvoker();
   }

   @Override
   public BinaryFunction.Caller getCaller() {
      return ((BinaryFunction)this.getDelegate()).getCaller();
   }

   @SinceKotlin(
      version = "1.1"
   )
   @Override
   public Object callDirect(Object p1, Object p2) {
      return ((BinaryFunction)this.getDelegate()).callDirect(p1, p2);
   }
}
