package bb;

import kotlin.SinceKotlin;
import kotlin.random.Random;
import kotlin.ranges.ClosedRange;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;

import org.jetbrains.annotations.NotNull;

public final class RangesKt extends q_2 {
    private RangesKt() {
    }

    public static int coerceAtLeast(int a, int b) {
        return q_2.coerceAtLeast(a, b);
    }

    public static int coerceIn(int a, int b, int c) {
        return q_2.coerceIn(a, b, c);
    }

    @SinceKotlin(version = "1.3")
    public static int random(@NotNull IntRange range, @NotNull Random random) {
        return q_2.random(range, random);
    }

    public static long coerceIn(long a, long a2, long a3) {
        return q_2.coerceIn(a, a2, a3);
    }

    public static long coerceIn(long a, @NotNull ClosedRange<Long> range) {
        return q_2.coerceIn(a, range);
    }

    @NotNull
    public static IntProgression step(@NotNull IntProgression range, int a) {
        return q_2.step(range, a);
    }

    public static int coerceAtMost(int a, int a2) {
        return q_2.coerceAtMost(a, a2);
    }

    @NotNull
    public static IntProgression downTo(int a, int a2) {
        return q_2.downTo(a, a2);
    }

    @NotNull
    public static IntRange until(int a, int a2) {
        return q_2.until(a, a2);
    }
}
