package d8;

import com.google.zxing.NotFoundException;
import com.google.zxing.common.detector.MathUtils;
import com.google.zxing.oned.OneDReader;

/**
 * A common base class that provides pattern helper methods for readers.
 */
public abstract class AbstractRssReader extends OneDReader {

  private static final float MAX_AVG_VARIANCE = 0.2f;
  private static final float MAX_INDIVIDUAL_VARIANCE = 0.45f;
  private static final float MIN_FINDER_PATTERN_RATIO = 0.7916667f;
  private static final float MAX_FINDER_PATTERN_RATIO = 0.89285713f;

  private final int[] decodeFinderCounters = new int[4];
  private final int[] dataCharacterCounters = new int[8];
  private final float[] oddRoundingErrors = new float[4];
  private final float[] evenRoundingErrors = new float[4];

  private final int[] oddCounts = new int[dataCharacterCounters.length / 2];
  private final int[] evenCounts = new int[dataCharacterCounters.length / 2];

  protected AbstractRssReader() {}

  protected final int[] getDataCharacterCounters() {
    return dataCharacterCounters;
  }

  protected final int[] getDecodeFinderCounters() {
    return decodeFinderCounters;
  }

  protected final int[] getEvenCounts() {
    return evenCounts;
  }

  protected final float[] getEvenRoundingErrors() {
    return evenRoundingErrors;
  }

  protected final int[] getOddCounts() {
    return oddCounts;
  }

  protected final float[] getOddRoundingErrors() {
    return oddRoundingErrors;
  }

  protected static int parseFinderValue(int[] widths, int[][] pattern) throws NotFoundException {
    for (int i = 0; i < pattern.length; ++i) {
      if (patternMatchVariance(widths, pattern[i], MAX_INDIVIDUAL_VARIANCE) < MAX_AVG_VARIANCE) {
        return i;
      }
    }

    throw NotFoundException.getNotFoundInstance();
  }

  /**
   * Increments the maximum index value.
   *
   * @param counts array of integers to increment
   * @param scores array of floats to find the maximum
   */
  protected static void increment(int[] counts, float[] scores) {
    float max = scores[0];
    int maxIndex = 0;
    for (int i = 1; i < counts.length; i++) {
      if (scores[i] > max) {
        max = scores[i];
        maxIndex = i;
      }
    }
    counts[maxIndex]++;
  }

  @Deprecated
  protected static int count(int[] count) {
    return MathUtils.sum(count);
  }

  /**
   * Decrements the minimum index value.
   *
   * @param counts array of integers to decrement
   * @param scores array of floats to find the minimum
   */
  protected static void decrement(int[] counts, float[] scores) {
    float min = scores[0];
    int minIndex = 0;
    for (int i = 1; i < counts.length; i++) {
      if (scores[i] < min) {
        min = scores[i];
        minIndex = i;
      }
    }
    counts[minIndex]--;
  }

  /**
   * Determines if the counters have balanced widths or not.
   *
   * @param counts array of integers for pattern
   * @return true if the counters have balanced widths
   */
  protected static boolean isFinderPattern(int[] counts) {
    float sum = counts[0] + counts[1];
    float ratio = sum / (sum + counts[2] + counts[3]);
    if (ratio < MIN_FINDER_PATTERN_RATIO || ratio > MAX_FINDER_PATTERN_RATIO) {
      return false;
    }

    int max = Integer.MIN_VALUE;
    int min = Integer.MAX_VALUE;
    for (int count : counts) {
      if (count > max) {
        max = count;
      }
      if (count < min) {
        min = count;
      }
    }

    return max < min * 10;
  }

}
