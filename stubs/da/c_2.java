// Stand-in for kotlin-stdlib's non-public JVM part of kotlin.comparisons.ComparisonsKt, handing on to ComparisonsKt.
package da;

class c_2 extends b_2 {
    static <T extends Comparable<? super T>> T maxOf(T a, T b) {
        return kotlin.comparisons.ComparisonsKt.maxOf(a, b);
    }
}
