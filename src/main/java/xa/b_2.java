package xa;

import kotlin.SinceKotlin;

public final class b_2 extends d_2 {
  public static final double a = 2.718281828459045;
  public static final double b = 3.141592653589793;

  private b_2() {
  }

  @SinceKotlin(version = "1.2")
  public static int A(double value) {
    return d_2.A(value);
  }

  @SinceKotlin(version = "1.2")
  public static long B(double value) {
    return d_2.B(value);
  }

  @SinceKotlin(version = "1.2")
  public static void a() {
  }

  @SinceKotlin(version = "1.2")
  public static void b() {
  }

  public static int d(int value) {
    return d_2.d(value);
  }

  public static int d(long value) {
    return d_2.d(value);
  }
}
