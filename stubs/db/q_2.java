// Stand-in for kotlin-stdlib's non-public sequence-builder part of kotlin.sequences.SequencesKt, handing on to it.
package db;

import java.util.Iterator;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequenceScope;
import kotlin.sequences.SequencesKt;

class q_2 {
    static <T> Iterator<T> c(Function2<? super SequenceScope<? super T>, ? super Continuation<? super Unit>, ?> block) {
        return SequencesKt.iterator(block);
    }

    static <T> Sequence<T> d(Function2<? super SequenceScope<? super T>, ? super Continuation<? super Unit>, ?> block) {
        return SequencesKt.sequence(block);
    }
}
