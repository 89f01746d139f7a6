package d8;

import com.google.zxing.ResultPoint;

public final class c_2 {

    private final int a;
    private final int[] b;
    private final ResultPoint[] c;

    public c_2(int value, int[] counts, int startX, int endX, int y) {
        this.a = value;
        this.b = counts;
        this.c = new ResultPoint[]{
                new ResultPoint(startX, y),
                new ResultPoint(endX, y)
        };
    }

    public ResultPoint[] a() {
        return c;
    }

    public int[] b() {
        return b;
    }

    public int c() {
        return a;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof c_2)) {
            return false;
        }
        c_2 other = (c_2) o;
        return a == other.a;
    }

    @Override
    public int hashCode() {
        return a;
    }
}
