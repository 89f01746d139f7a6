// Stand-in for kotlin-stdlib's non-public sequence-builder part of kotlin.sequences.SequencesKt, handing on to it.
package db;

import java.util.Iterator;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequenceScope;

class q_2 {
    static <T> Iterator<T> iterator(Function2<? super SequenceScope<? super T>, ? super Continuation<? super Unit>, ?> block) {
        return kotlin.sequences.SequencesKt.iterator(block);
    }

    static <T> Sequence<T> sequence(Function2<? super SequenceScope<? super T>, ? super Continuation<? super Unit>, ?> block) {
        return kotlin.sequences.SequencesKt.sequence(block);
    }
}
