// Stand-in for kotlin-stdlib's non-public part of kotlin.collections.unsigned.UArraysKt: content of unsigned arrays
// (UByteArray … ULongArray, stored as signed arrays), whose methods kotlin-stdlib names so Java cannot call them.
package arrays;

import java.util.Arrays;

class ArrayOps {
    static boolean contentEquals(long[] array, long[] other) {
        return Arrays.equals(array, other);
    }

    static boolean contentEquals(short[] array, short[] other) {
        return Arrays.equals(array, other);
    }

    static boolean contentEquals(byte[] array, byte[] other) {
        return Arrays.equals(array, other);
    }

    static boolean contentEquals(int[] array, int[] other) {
        return Arrays.equals(array, other);
    }

    static String toText(byte[] array) {
        if (array == null) {
            return "null";
        }
        long[] values = new long[array.length];
        for (int i = 0; i < array.length; i++) {
            values[i] = Byte.toUnsignedInt(array[i]);
        }
        return Arrays.toString(values);
    }

    static String toText(short[] array) {
        if (array == null) {
            return "null";
        }
        long[] values = new long[array.length];
        for (int i = 0; i < array.length; i++) {
            values[i] = Short.toUnsignedInt(array[i]);
        }
        return Arrays.toString(values);
    }

    static String toTextWide(int[] array) {
        if (array == null) {
            return "null";
        }
        long[] values = new long[array.length];
        for (int i = 0; i < array.length; i++) {
            values[i] = Integer.toUnsignedLong(array[i]);
        }
        return Arrays.toString(values);
    }

    static String toTextWide(long[] array) {
        if (array == null) {
            return "null";
        }
        StringBuilder text = new StringBuilder("[");
        for (int i = 0; i < array.length; i++) {
            text.append(i == 0 ? "" : ", ").append(Long.toUnsignedString(array[i]));
        }
        return text.append(']').toString();
    }
}
