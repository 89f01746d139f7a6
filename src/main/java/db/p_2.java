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

public final class p_2 extends u_2 {
    @NotNull
    public static <T> HashSet<T> N(@NotNull Sequence<? extends T> receiver) {
        return u_2.N(receiver);
    }

    @NotNull
    public static <T> List<T> O(@NotNull Sequence<? extends T> receiver) {
        return u_2.O(receiver);
    }

    @NotNull
    public static <T> Sequence<T> a(@NotNull Sequence<? extends T> receiver) {
        return s_2.a(receiver);
    }

    @LowPriorityInOverloadResolution
    @NotNull
    public static <T> Sequence<T> a(@Nullable T seed, @NotNull Function1<? super T, ? extends T> nextFunction) {
        return s_2.a(seed, nextFunction);
    }

    @NotNull
    public static <T> Sequence<T> a(@NotNull Function0<? extends T> seedFunction, @NotNull Function1<? super T, ? extends T> nextFunction) {
        return s_2.a(seedFunction, nextFunction);
    }

    public static String a(Sequence receiver, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, Function1 transform, int mask, Object marker) throws IOException {
        return u_2.a(receiver, separator, prefix, postfix, limit, truncated, transform, mask, marker);
    }

    @NotNull
    public static <T> Sequence<T> b() {
        return s_2.b();
    }

    @SinceKotlin(
            version = "1.3"
    )
    @NotNull
    public static <T> Iterator<T> c(@NotNull @BuilderInference Function2<? super SequenceScope<? super T>, ? super Continuation<? super Unit>, ? extends Object> block) {
        return q_2.c(block);
    }

    @SinceKotlin(
            version = "1.3"
    )
    @NotNull
    public static <T> Sequence<T> d(@NotNull @BuilderInference Function2<? super SequenceScope<? super T>, ? super Continuation<? super Unit>, ? extends Object> block) {
        return q_2.d(block);
    }

    @NotNull
    public static <T> Iterable<T> h(@NotNull Sequence<? extends T> receiver) {
        return u_2.h(receiver);
    }

    public static <T> int p(@NotNull Sequence<? extends T> receiver) {
        return u_2.p(receiver);
    }

    public static <T> T v(@NotNull Sequence<? extends T> receiver) {
        return u_2.v(receiver);
    }

    @NotNull
    public static <T, R> Sequence<R> z(@NotNull Sequence<? extends T> receiver, @NotNull Function1<? super T, ? extends R> transform) {
        return u_2.z(receiver, transform);
    }

    private p_2() {

    }
}
