// Stand-in for kotlin-stdlib's non-public part of kotlin.comparisons.ComparisonsKt, handing on to ComparisonsKt.
package da;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

class b_2 {
    static <T extends Comparable<?>> int a(T a, T b) {
        return ComparisonsKt.compareValues(a, b);
    }

    static <T extends Comparable<? super T>> Comparator<T> d() {
        return ComparisonsKt.naturalOrder();
    }
}
