package x9;

public final class d0_2 extends f0_2 {
  private d0_2() {
  }

  @tb.d_2
  public static <T> b0_2<T> a(@tb.d_2 ta.a_2<? extends T> initializer) {
    return e0_2.a(initializer);
  }
}
