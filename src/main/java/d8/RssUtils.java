/*
 * Turns a sequence of element widths into a number by counting, element by element, the width
 * combinations with the same total that rank below it, using binomial coefficients from
 * countCombinations. Combinations in which some element would exceed maxWidth are subtracted.
 */
package d8;

/**
 * Computes a value from a sequence of element widths by counting combinations.
 */
public final class RssUtils {

    private RssUtils() {
    }

    public static int getRssValue(int[] widths, int maxWidth, boolean startFromEnd) {

        int sum = 0;
        for (int width : widths) {
            sum += width;
        }

        int count = 0;
        int bits = 0;
        for (int i = 0, e = widths.length - 1; i < e; i++) {

            int mask = 1 << i;
            bits |= mask;

            int j = 1;
            for (int width = widths[i]; j < width; j++) {

                // remain is the total left for the later elements if this element had width j.
                int remain = sum - j;

                int combinations = countCombinations(remain - 1, widths.length - i - 2);
                if (startFromEnd && bits == 0) {
                    if (remain - (widths.length - i - 1) >= (widths.length - i - 1)) {
                        combinations -= countCombinations(remain - (widths.length - i), widths.length - i - 2);
                    }
                }
                if (widths.length - i - 1 > 1) {
                    int minExclude = 0;
                    for (int maxWidth2 = remain - (widths.length - i - 2); maxWidth2 > maxWidth; maxWidth2--) {
                        minExclude += countCombinations(remain - maxWidth2 - 1, widths.length - i - 3);
                    }
                    // Multiplied by e - i, the number of later elements, since any one of them may
                    // be the oversized one.
                    combinations -= minExclude * (e - i);
                } else if (remain > maxWidth) {
                    combinations--;
                }

                count += combinations;

                bits &= ~mask;
            }

            // After the inner loop j equals widths[i] when that width is at least 1, so sum
            // becomes the total of the later elements.
            sum -= j;
        }

        return count;
    }

    /**
     * Computes C(n, k), multiplying n down to the larger of k and n - k while dividing by 1, 2,
     * ... early so intermediates stay small; C(5,2): swap gives nMinusK 2, k 3, then 5/1 = 5,
     * 5*4/2 = 10.
     */
    private static int countCombinations(int n, int k) {
        int nMinusK = n - k;
        if (nMinusK > k) {
            int temp = nMinusK;
            nMinusK = k;
            k = temp;
        }

        int result = 1;
        int i = 1;
        for (; n > k; n--) {
            result *= n;
            if (i <= nMinusK) {
                result /= i;
                i++;
            }
        }
        // Divide out the remaining denominator factors
        while (i <= nMinusK) {
            result /= i;
            i++;
        }
        return result;
    }

}
