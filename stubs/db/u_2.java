// Stand-in for kotlin-stdlib's non-public sequence-operations part of kotlin.sequences.SequencesKt, handing on to it.
package db;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

class u_2 extends s_2 {
    static <T> HashSet<T> N(Sequence<? extends T> sequence) {
        return SequencesKt.toHashSet(sequence);
    }

    static <T> List<T> O(Sequence<? extends T> sequence) {
        return SequencesKt.toList(sequence);
    }

    // joinToString with defaults: each set bit of mask takes the default of that argument instead.
    @SuppressWarnings("unchecked")
    static String a(Sequence sequence, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit,
            CharSequence truncated, Function1 transform, int mask, Object marker) throws IOException {
        return SequencesKt.joinToString(sequence,
                (mask & 1) != 0 ? ", " : separator,
                (mask & 2) != 0 ? "" : prefix,
                (mask & 4) != 0 ? "" : postfix,
                (mask & 8) != 0 ? -1 : limit,
                (mask & 16) != 0 ? "..." : truncated,
                (mask & 32) != 0 ? null : transform);
    }

    static <T> Iterable<T> h(Sequence<? extends T> sequence) {
        return SequencesKt.asIterable(sequence);
    }

    static <T> int p(Sequence<? extends T> sequence) {
        return SequencesKt.count(sequence);
    }

    static <T> T v(Sequence<? extends T> sequence) {
        return SequencesKt.first(sequence);
    }

    static <T, R> Sequence<R> z(Sequence<? extends T> sequence, Function1<? super T, ? extends R> transform) {
        return SequencesKt.map(sequence, transform);
    }
}
