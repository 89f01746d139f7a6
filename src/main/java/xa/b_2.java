package xa;

import x9.f1_2;

public final class b_2 extends d_2 {
  public static final double a = 2.718281828459045;
  public static final double b = 3.141592653589793;

  private b_2() {
  }

  @f1_2(version = "1.2")
  public static int A(double value) {
    return d_2.A(value);
  }

  @f1_2(version = "1.2")
  public static long B(double value) {
    return d_2.B(value);
  }

  @f1_2(version = "1.2")
  public static void a() {
  }

  @f1_2(version = "1.2")
  public static void b() {
  }

  public static int d(int value) {
    return d_2.d(value);
  }

  public static int d(long value) {
    return d_2.d(value);
  }
}
