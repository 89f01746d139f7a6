package xa;

import kotlin.SinceKotlin;

public final class MathKt extends d_2 {
  public static final double E = 2.718281828459045;
  public static final double PI = 3.141592653589793;

  private MathKt() {
  }

  @SinceKotlin(version = "1.2")
  public static int roundToInt(double value) {
    return d_2.roundToInt(value);
  }

  @SinceKotlin(version = "1.2")
  public static long roundToLong(double value) {
    return d_2.roundToLong(value);
  }

  @SinceKotlin(version = "1.2")
  public static void a() {
  }

  @SinceKotlin(version = "1.2")
  public static void b() {
  }

  public static int getSign(int value) {
    return d_2.getSign(value);
  }

  public static int getSign(long value) {
    return d_2.getSign(value);
  }
}
