// Stand-in for kotlin-stdlib's non-public sequence-source part of kotlin.sequences.SequencesKt, handing on to it.
package db;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

class s_2 extends q_2 {
    static <T> Sequence<T> a(Sequence<? extends T> sequence) {
        return SequencesKt.constrainOnce(sequence);
    }

    static <T> Sequence<T> a(T seed, Function1<? super T, ? extends T> nextFunction) {
        return SequencesKt.generateSequence(seed, nextFunction);
    }

    static <T> Sequence<T> a(Function0<? extends T> seedFunction, Function1<? super T, ? extends T> nextFunction) {
        return SequencesKt.generateSequence(seedFunction, nextFunction);
    }

    static <T> Sequence<T> b() {
        return SequencesKt.emptySequence();
    }
}
