package db;

import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import x9.f1_2;
import x9.k2_2;

public final class p_2 extends u_2 {
    @tb.d_2
    public static <T> HashSet<T> N(@tb.d_2 m_2<? extends T> receiver) {
        return u_2.N(receiver);
    }

    @tb.d_2
    public static <T> List<T> O(@tb.d_2 m_2<? extends T> receiver) {
        return u_2.O(receiver);
    }

    @tb.d_2
    public static <T> m_2<T> a(@tb.d_2 m_2<? extends T> receiver) {
        return s_2.a(receiver);
    }

    @la.g_2
    @tb.d_2
    public static <T> m_2<T> a(@tb.e_2 T seed, @tb.d_2 ta.l_2<? super T, ? extends T> nextFunction) {
        return s_2.a(seed, nextFunction);
    }

    @tb.d_2
    public static <T> m_2<T> a(@tb.d_2 ta.a_2<? extends T> seedFunction, @tb.d_2 ta.l_2<? super T, ? extends T> nextFunction) {
        return s_2.a(seedFunction, nextFunction);
    }

    public static String a(m_2 receiver, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, ta.l_2 transform, int mask, Object marker) throws IOException {
        return u_2.a(receiver, separator, prefix, postfix, limit, truncated, transform, mask, marker);
    }

    @tb.d_2
    public static <T> m_2<T> b() {
        return s_2.b();
    }

    @f1_2(
            version = "1.3"
    )
    @tb.d_2
    public static <T> Iterator<T> c(@tb.d_2 @x9.b_2 ta.p_2<? super o_2<? super T>, ? super ga.d_2<? super k2_2>, ? extends Object> block) {
        return q_2.c(block);
    }

    @f1_2(
            version = "1.3"
    )
    @tb.d_2
    public static <T> m_2<T> d(@tb.d_2 @x9.b_2 ta.p_2<? super o_2<? super T>, ? super ga.d_2<? super k2_2>, ? extends Object> block) {
        return q_2.d(block);
    }

    @tb.d_2
    public static <T> Iterable<T> h(@tb.d_2 m_2<? extends T> receiver) {
        return u_2.h(receiver);
    }

    public static <T> int p(@tb.d_2 m_2<? extends T> receiver) {
        return u_2.p(receiver);
    }

    public static <T> T v(@tb.d_2 m_2<? extends T> receiver) {
        return u_2.v(receiver);
    }

    @tb.d_2
    public static <T, R> m_2<R> z(@tb.d_2 m_2<? extends T> receiver, @tb.d_2 ta.l_2<? super T, ? extends R> transform) {
        return u_2.z(receiver, transform);
    }

    private p_2() {

    }
}
