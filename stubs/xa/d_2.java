// Stand-in for kotlin-stdlib's non-public part of kotlin.math.MathKt, handing on to kotlin.math.MathKt.
package xa;

import kotlin.math.MathKt;

class d_2 {
    static int A(double value) {
        return MathKt.roundToInt(value);
    }

    static long B(double value) {
        return MathKt.roundToLong(value);
    }

    static int d(int value) {
        return MathKt.getSign(value);
    }

    static int d(long value) {
        return MathKt.getSign(value);
    }
}
