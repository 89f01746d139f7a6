package x9;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public final class LazyKt extends f0_2 {
  private LazyKt() {
  }

  @NotNull
  public static <T> Lazy<T> lazy(@NotNull Function0<? extends T> initializer) {
    return e0_2.lazy(initializer);
  }
}
