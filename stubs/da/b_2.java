// Stand-in for kotlin-stdlib's non-public part of kotlin.comparisons.ComparisonsKt, handing on to ComparisonsKt.
package da;

import java.util.Comparator;

class b_2 {
    static <T extends Comparable<?>> int compareValues(T a, T b) {
        return kotlin.comparisons.ComparisonsKt.compareValues(a, b);
    }

    static <T extends Comparable<? super T>> Comparator<T> naturalOrder() {
        return kotlin.comparisons.ComparisonsKt.naturalOrder();
    }
}
