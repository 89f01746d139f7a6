/*
 * Holds shared instances of a no-op action, a no-op consumer and the identity function, cast to
 * whatever type parameters the caller needs, so one instance serves every type.
 */
package com.smaato.sdk.core.flow;

abstract class FlowUtil {

    private static final Action0 EMPTY_ACTION = () -> {};

    private static final Action1<?> EMPTY_CONSUMER = value -> {};

    private static final Function1<?, ?> IDENTITY = IdentityFunction.INSTANCE;

    private FlowUtil() {
    }

    static Action0 emptyAction() {
        return EMPTY_ACTION;
    }

    static <T> Action1<T> emptyConsumer() {
        return (Action1<T>) EMPTY_CONSUMER;
    }

    static <T> Function1<T, T> identity() {
        return (Function1<T, T>) IDENTITY;
    }
}
