package da;

import java.util.Comparator;

import x9.f1_2;

public final class a_2 extends d_2 {

    private a_2() {}

    public static <T extends Comparable<?>> int a(@tb.e_2 T a, @tb.e_2 T b) {
        return b_2.a(a,b);
    }

    @f1_2(version = "1.1")
    @tb.d_2
    public static <T extends Comparable<? super T>> T b(@tb.d_2 T a, @tb.d_2 T b) {
        return c_2.b(a, b);
    }

    @tb.d_2
    public static <T extends Comparable<? super T>> Comparator<T> d() {
        return b_2.d();
    }
}
