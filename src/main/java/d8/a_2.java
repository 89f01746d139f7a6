package d8;

import com.google.zxing.NotFoundException;
import com.google.zxing.common.detector.MathUtils;
import com.google.zxing.oned.OneDReader;

/**
 * A common base class that provides pattern helper methods for readers.
 */
public abstract class a_2 extends OneDReader {

  private static final float g = 0.2f;
  private static final float h = 0.45f;
  private static final float i = 0.7916667f;
  private static final float j = 0.89285713f;

  private final int[] a = new int[4];
  private final int[] b = new int[8];
  private final float[] c = new float[4];
  private final float[] d = new float[4];

  private final int[] e = new int[b.length / 2];
  private final int[] f = new int[b.length / 2];

  protected a_2() {}

  protected final int[] a() {
    return b;
  }

  protected final int[] b() {
    return a;
  }

  protected final int[] c() {
    return f;
  }

  protected final float[] d() {
    return d;
  }

  protected final int[] e() {
    return e;
  }

  protected final float[] f() {
    return c;
  }

  protected static int a(int[] widths, int[][] pattern) throws NotFoundException {
    for (int i = 0; i < pattern.length; ++i) {
      int[] depBun = pattern[i];
      if (patternMatchVariance(widths, depBun, h) < g) {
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
  protected static void b(int[] counts, float[] scores) {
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
  protected static int a(int[] count) {
    return MathUtils.sum(count);
  }

  /**
   * Decrements the minimum index value.
   *
   * @param counts array of integers to decrement
   * @param scores array of floats to find the minimum
   */
  protected static void a(int[] counts, float[] scores) {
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
  protected static boolean b(int[] counts) {
    float sum = counts[0] + counts[1];
    float ratio = sum / (sum + counts[2] + counts[3]);
    if (ratio < i || ratio > j) {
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
