// Stand-in for kotlin-stdlib's non-public part of kotlin.ranges.RangesKt, handing on to kotlin.ranges.RangesKt.
package bb;

import kotlin.random.Random;
import kotlin.ranges.ClosedRange;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;

class q_2 {
    static int coerceAtLeast(int value, int minimum) {
        return kotlin.ranges.RangesKt.coerceAtLeast(value, minimum);
    }

    static int coerceIn(int value, int minimum, int maximum) {
        return kotlin.ranges.RangesKt.coerceIn(value, minimum, maximum);
    }

    static int random(IntRange range, Random random) {
        return kotlin.ranges.RangesKt.random(range, random);
    }

    static long coerceIn(long value, long minimum, long maximum) {
        return kotlin.ranges.RangesKt.coerceIn(value, minimum, maximum);
    }

    static long coerceIn(long value, ClosedRange<Long> range) {
        return kotlin.ranges.RangesKt.coerceIn(value, range);
    }

    static IntProgression step(IntProgression range, int step) {
        return kotlin.ranges.RangesKt.step(range, step);
    }

    static int coerceAtMost(int value, int maximum) {
        return kotlin.ranges.RangesKt.coerceAtMost(value, maximum);
    }

    static IntProgression downTo(int from, int to) {
        return kotlin.ranges.RangesKt.downTo(from, to);
    }

    static IntRange until(int from, int to) {
        return kotlin.ranges.RangesKt.until(from, to);
    }
}
