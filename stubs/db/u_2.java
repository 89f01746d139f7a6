// Stand-in for kotlin-stdlib's non-public sequence-operations part of kotlin.sequences.SequencesKt, handing on to it.
package db;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;

class u_2 extends s_2 {
    static <T> HashSet<T> toHashSet(Sequence<? extends T> sequence) {
        return kotlin.sequences.SequencesKt.toHashSet(sequence);
    }

    static <T> List<T> toList(Sequence<? extends T> sequence) {
        return kotlin.sequences.SequencesKt.toList(sequence);
    }

    // joinToString with defaults: each set bit of mask takes the default of that argument instead.
    @SuppressWarnings("unchecked")
    static String joinToString(Sequence sequence, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit,
            CharSequence truncated, Function1 transform, int mask, Object marker) throws IOException {
        return kotlin.sequences.SequencesKt.joinToString(sequence,
                (mask & 1) != 0 ? ", " : separator,
                (mask & 2) != 0 ? "" : prefix,
                (mask & 4) != 0 ? "" : postfix,
                (mask & 8) != 0 ? -1 : limit,
                (mask & 16) != 0 ? "..." : truncated,
                (mask & 32) != 0 ? null : transform);
    }

    static <T> Iterable<T> asIterable(Sequence<? extends T> sequence) {
        return kotlin.sequences.SequencesKt.asIterable(sequence);
    }

    static <T> int count(Sequence<? extends T> sequence) {
        return kotlin.sequences.SequencesKt.count(sequence);
    }

    static <T> T first(Sequence<? extends T> sequence) {
        return kotlin.sequences.SequencesKt.first(sequence);
    }

    static <T, R> Sequence<R> map(Sequence<? extends T> sequence, Function1<? super T, ? extends R> transform) {
        return kotlin.sequences.SequencesKt.map(sequence, transform);
    }
}
