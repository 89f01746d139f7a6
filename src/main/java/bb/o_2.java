package bb;

import kotlin.SinceKotlin;
import kotlin.random.Random;
import kotlin.ranges.ClosedRange;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;

import org.jetbrains.annotations.NotNull;

public final class o_2 extends q_2 {
    private o_2() {
    }

    public static int a(int a, int b) {
        return q_2.a(a, b);
    }

    public static int a(int a, int b, int c) {
        return q_2.a(a, b, c);
    }

    @SinceKotlin(version = "1.3")
    public static int a(@NotNull IntRange range, @NotNull Random random) {
        return q_2.a(range, random);
    }

    public static long a(long a, long a2, long a3) {
        return q_2.a(a, a2, a3);
    }

    public static long a(long a, @NotNull ClosedRange<Long> range) {
        return q_2.a(a, range);
    }

    @NotNull
    public static IntProgression a(@NotNull IntProgression range, int a) {
        return q_2.a(range, a);
    }

    public static int b(int a, int a2) {
        return q_2.b(a, a2);
    }

    @NotNull
    public static IntProgression c(int a, int a2) {
        return q_2.c(a, a2);
    }

    @NotNull
    public static IntRange d(int a, int a2) {
        return q_2.d(a, a2);
    }
}
