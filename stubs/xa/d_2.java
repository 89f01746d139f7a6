// Stand-in for kotlin-stdlib's non-public part of kotlin.math.MathKt, handing on to kotlin.math.MathKt.
package xa;

class d_2 {
    static int roundToInt(double value) {
        return kotlin.math.MathKt.roundToInt(value);
    }

    static long roundToLong(double value) {
        return kotlin.math.MathKt.roundToLong(value);
    }

    static int getSign(int value) {
        return kotlin.math.MathKt.getSign(value);
    }

    static int getSign(long value) {
        return kotlin.math.MathKt.getSign(value);
    }
}
