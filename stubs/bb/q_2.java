// Stand-in for kotlin-stdlib's non-public part of kotlin.ranges.RangesKt, handing on to kotlin.ranges.RangesKt.
package bb;

import kotlin.random.Random;
import kotlin.ranges.ClosedRange;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

class q_2 {
    static int a(int value, int minimum) {
        return RangesKt.coerceAtLeast(value, minimum);
    }

    static int a(int value, int minimum, int maximum) {
        return RangesKt.coerceIn(value, minimum, maximum);
    }

    static int a(IntRange range, Random random) {
        return RangesKt.random(range, random);
    }

    static long a(long value, long minimum, long maximum) {
        return RangesKt.coerceIn(value, minimum, maximum);
    }

    static long a(long value, ClosedRange<Long> range) {
        return RangesKt.coerceIn(value, range);
    }

    static IntProgression a(IntProgression range, int step) {
        return RangesKt.step(range, step);
    }

    static int b(int value, int maximum) {
        return RangesKt.coerceAtMost(value, maximum);
    }

    static IntProgression c(int from, int to) {
        return RangesKt.downTo(from, to);
    }

    static IntRange d(int from, int to) {
        return RangesKt.until(from, to);
    }
}
