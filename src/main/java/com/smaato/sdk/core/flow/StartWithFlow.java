package com.smaato.sdk.core.flow;

import androidx.annotation.NonNull;

/**
 * Puts initialValue in front of the upstream items.
 */
class StartWithFlow<T> extends Flow<T> {

    private final Publisher<T> upstream;
    private final T initialValue;

    StartWithFlow(final Publisher<T> upstream, final T initialValue) {
        this.upstream = upstream;
        this.initialValue = initialValue;
    }

    @Override
    void subscribeActual(@NonNull Subscriber<? super T> downstream) {
        upstream.subscribe(new StartWithSubscriber<T, Object>(downstream, initialValue));
    }

    private static class StartWithSubscriber<T, U> implements Subscriber<T> {

        private final Subscriber<? super T> downstream;
        private final T initialValue;

        private volatile boolean started;

        StartWithSubscriber(final Subscriber<? super T> downstream, final T initialValue) {
            this.downstream = downstream;
            this.initialValue = initialValue;
        }

        @Override
        public void onComplete() {
            if (!started) {
                downstream.onNext(initialValue);
            }
            downstream.onComplete();
        }

        @Override
        public void onError(@NonNull final Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onNext(@NonNull final T t) {

            // The initial value is sent lazily, together with the first upstream item, or before
            // the completion of an upstream that has none.
            if (!started) {
                downstream.onNext(initialValue);
                started = true;
            }

            downstream.onNext(t);
        }

        @Override
        public void onSubscribe(@NonNull final Subscription subscription) {
            // Requests pass straight upstream; no separate demand is kept for the initial value.
            downstream.onSubscribe(subscription);
        }
    }
}
