package bb;

import x9.f1_2;

public final class o_2 extends q_2 {
    private o_2() {
    }

    public static int a(int a, int b) {
        return q_2.a(a, b);
    }

    public static int a(int a, int b, int c) {
        return q_2.a(a, b, c);
    }

    @f1_2(version = "1.3")
    public static int a(@tb.d_2 k_2 range, @tb.d_2 za.f_2 random) {
        return q_2.a(range, random);
    }

    public static long a(long a, long a2, long a3) {
        return q_2.a(a, a2, a3);
    }

    public static long a(long a, @tb.d_2 g_2<Long> range) {
        return q_2.a(a, range);
    }

    @tb.d_2
    public static i_2 a(@tb.d_2 i_2 range, int a) {
        return q_2.a(range, a);
    }

    public static int b(int a, int a2) {
        return q_2.b(a, a2);
    }

    @tb.d_2
    public static i_2 c(int a, int a2) {
        return q_2.c(a, a2);
    }

    @tb.d_2
    public static k_2 d(int a, int a2) {
        return q_2.d(a, a2);
    }
}
