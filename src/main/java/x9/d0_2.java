package x9;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public final class d0_2 extends f0_2 {
  private d0_2() {
  }

  @NotNull
  public static <T> Lazy<T> a(@NotNull Function0<? extends T> initializer) {
    return e0_2.a(initializer);
  }
}
