package da;

import java.util.Comparator;

import kotlin.SinceKotlin;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class a_2 extends d_2 {

    private a_2() {}

    public static <T extends Comparable<?>> int a(@Nullable T a, @Nullable T b) {
        return b_2.a(a,b);
    }

    @SinceKotlin(version = "1.1")
    @NotNull
    public static <T extends Comparable<? super T>> T b(@NotNull T a, @NotNull T b) {
        return c_2.b(a, b);
    }

    @NotNull
    public static <T extends Comparable<? super T>> Comparator<T> d() {
        return b_2.d();
    }
}
