package d8;

import com.google.zxing.ResultPoint;

public final class FinderPattern {

    private final int value;
    private final int[] counts;
    private final ResultPoint[] resultPoints;

    public FinderPattern(int value, int[] counts, int startX, int endX, int y) {
        this.value = value;
        this.counts = counts;
        this.resultPoints = new ResultPoint[]{
                new ResultPoint(startX, y),
                new ResultPoint(endX, y)
        };
    }

    public ResultPoint[] getResultPoints() {
        return resultPoints;
    }

    public int[] getCounts() {
        return counts;
    }

    public int getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FinderPattern)) {
            return false;
        }
        FinderPattern other = (FinderPattern) o;
        return value == other.value;
    }

    @Override
    public int hashCode() {
        return value;
    }
}
