/*
 * Emits initialValue before upstream's items. StartWithSubscriber sits between upstream and
 * downstream as the subscription downstream sees, so it can send the initial value on the first
 * request and pass the rest of the demand upstream. The started flag lets the value go out only
 * once. Items and errors pass straight through.
 */
package com.smaato.sdk.core.flow;

import androidx.annotation.NonNull;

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

    private static class StartWithSubscriber<T, U> implements Subscriber<T>, Subscription {

        private final Subscriber<? super T> downstream;
        private final T initialValue;
        /**
         * Set in onSubscribe; request and cancel forward to it, so they need upstream to have
         * subscribed first.
         */
        private Subscription upstream;

        private volatile boolean started;

        StartWithSubscriber(final Subscriber<? super T> downstream, final T initialValue) {
            this.downstream = downstream;
            this.initialValue = initialValue;
        }

        @Override
        public void onComplete() {
            if (!started) {
                started = true;
                downstream.onNext(initialValue);
            }
            downstream.onComplete();
        }

        @Override
        public void onError(@NonNull final Throwable e) {
            // An error that arrives before any request reaches downstream without the initial
            // value.
            downstream.onError(e);
        }

        @Override
        public void onNext(@NonNull final T t) {
            downstream.onNext(t);
        }

        @Override
        public void onSubscribe(@NonNull final Subscription subscription) {
            upstream = subscription;
            downstream.onSubscribe(this);
        }

        @Override
        public void request(long n) {
            // The initial value goes out on the first request and takes one unit of it; the rest
            // passes upstream. An upstream that completes before any request sends it in onComplete.
            if (!started) {
                if (!SubscriptionHelper.validate(downstream, n)) {
                    return;
                }
                started = true;
                downstream.onNext(initialValue);
                // For example, request(1) is used up by the initial value and nothing goes
                // upstream, while request(3) sends the value and asks upstream for 2.
                // Long.MAX_VALUE is passed on unchanged.
                if (n != Long.MAX_VALUE && --n == 0) {
                    return;
                }
            }
            upstream.request(n);
        }

        @Override
        public void cancel() {
            upstream.cancel();
        }
    }
}
