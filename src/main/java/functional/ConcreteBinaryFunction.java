package functional;

import variance.BoundFunction;
import variance.FunctionLike;

import annotations.SinceKotlin;

public class ConcreteBinaryFunction extends AbstractBinaryFunction {
   @SinceKotlin(version = "1.4")
   public ConcreteBinaryFunction(Class ownerClass, String name, String signature, int flags) {
      super(ownerClass, name, signature, flags);
   }

   public ConcreteBinaryFunction(FunctionLike function, String name, String signature) {
      super(((FunctionImpl)function).getOwnerClass(), name, signature, !(function instanceof BoundFunction) ? 1 : 0);
   }

   @Override
   public Object call(Object p1, Object p2) {
      return this.getInvoker().invoke(p1, p2);
   }

   @Override
   public void callWithArgs(Object p1, Object p2, Object p3) {
      this.getCaller().call(new Object[]{p1, p2, p3});
   }
}
