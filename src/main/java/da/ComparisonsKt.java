package da;

import java.util.Comparator;

import kotlin.SinceKotlin;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ComparisonsKt extends d_2 {

    private ComparisonsKt() {}

    public static <T extends Comparable<?>> int compareValues(@Nullable T a, @Nullable T b) {
        return b_2.compareValues(a,b);
    }

    @SinceKotlin(version = "1.1")
    @NotNull
    public static <T extends Comparable<? super T>> T maxOf(@NotNull T a, @NotNull T b) {
        return c_2.maxOf(a, b);
    }

    @NotNull
    public static <T extends Comparable<? super T>> Comparator<T> naturalOrder() {
        return b_2.naturalOrder();
    }
}
