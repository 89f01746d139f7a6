// Stand-in for kotlin-stdlib's non-public JVM part of kotlin.comparisons.ComparisonsKt, handing on to ComparisonsKt.
package da;

import kotlin.comparisons.ComparisonsKt;

class c_2 extends b_2 {
    static <T extends Comparable<? super T>> T b(T a, T b) {
        return ComparisonsKt.maxOf(a, b);
    }
}
