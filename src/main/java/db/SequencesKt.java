package db;

import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import kotlin.BuilderInference;
import kotlin.SinceKotlin;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.internal.LowPriorityInOverloadResolution;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequenceScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SequencesKt extends u_2 {
    @NotNull
    public static <T> HashSet<T> toHashSet(@NotNull Sequence<? extends T> receiver) {
        return u_2.toHashSet(receiver);
    }

    @NotNull
    public static <T> List<T> toList(@NotNull Sequence<? extends T> receiver) {
        return u_2.toList(receiver);
    }

    @NotNull
    public static <T> Sequence<T> constrainOnce(@NotNull Sequence<? extends T> receiver) {
        return s_2.constrainOnce(receiver);
    }

    @LowPriorityInOverloadResolution
    @NotNull
    public static <T> Sequence<T> generateSequence(@Nullable T seed, @NotNull Function1<? super T, ? extends T> nextFunction) {
        return s_2.generateSequence(seed, nextFunction);
    }

    @NotNull
    public static <T> Sequence<T> generateSequence(@NotNull Function0<? extends T> seedFunction, @NotNull Function1<? super T, ? extends T> nextFunction) {
        return s_2.generateSequence(seedFunction, nextFunction);
    }

    public static String joinToString(Sequence receiver, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, Function1 transform, int mask, Object marker) throws IOException {
        return u_2.joinToString(receiver, separator, prefix, postfix, limit, truncated, transform, mask, marker);
    }

    @NotNull
    public static <T> Sequence<T> emptySequence() {
        return s_2.emptySequence();
    }

    @SinceKotlin(
            version = "1.3"
    )
    @NotNull
    public static <T> Iterator<T> iterator(@NotNull @BuilderInference Function2<? super SequenceScope<? super T>, ? super Continuation<? super Unit>, ? extends Object> block) {
        return q_2.iterator(block);
    }

    @SinceKotlin(
            version = "1.3"
    )
    @NotNull
    public static <T> Sequence<T> sequence(@NotNull @BuilderInference Function2<? super SequenceScope<? super T>, ? super Continuation<? super Unit>, ? extends Object> block) {
        return q_2.sequence(block);
    }

    @NotNull
    public static <T> Iterable<T> asIterable(@NotNull Sequence<? extends T> receiver) {
        return u_2.asIterable(receiver);
    }

    public static <T> int count(@NotNull Sequence<? extends T> receiver) {
        return u_2.count(receiver);
    }

    public static <T> T first(@NotNull Sequence<? extends T> receiver) {
        return u_2.first(receiver);
    }

    @NotNull
    public static <T, R> Sequence<R> map(@NotNull Sequence<? extends T> receiver, @NotNull Function1<? super T, ? extends R> transform) {
        return u_2.map(receiver, transform);
    }

    private SequencesKt() {

    }
}
