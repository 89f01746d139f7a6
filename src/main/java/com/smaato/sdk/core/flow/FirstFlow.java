/*
 * Passes on only the first item of upstream, then completes downstream and cancels upstream. If
 * upstream ends before any item, its completion or error is passed on unchanged. The done flag
 * makes every signal after the first terminal one a no-op.
 */
package com.smaato.sdk.core.flow;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicReference;

class FirstFlow<T> extends Flow<T> {

    private final Publisher<T> upstream;

    FirstFlow(Publisher<T> upstream) {
        this.upstream = upstream;
    }

    @Override
    void subscribeActual(@NonNull Subscriber<? super T> downstream) {
        upstream.subscribe(new FirstSubscriber<>(downstream));
    }

    private static class FirstSubscriber<T> implements Subscriber<T>, Subscription {

        private final Subscriber<? super T> downstream;
        /**
         * Set once in onSubscribe; cancel uses it to stop upstream after the first item.
         */
        private final AtomicReference<Subscription> subscription = new AtomicReference<>();

        private volatile boolean done;

        FirstSubscriber(Subscriber<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void cancel() {
            SubscriptionHelper.cancel(subscription);
        }

        @Override
        public void onComplete() {
            if (done) {
                return;
            }
            downstream.onComplete();
            done = true;
        }

        @Override
        public void onError(@NonNull Throwable e) {
            if (done) {
                return;
            }
            downstream.onError(e);
            done = true;
        }

        @Override
        public void onNext(@NonNull T t) {
            if (done) {
                return;
            }
            downstream.onNext(t);
            // Completion is sent right after the first item and before upstream is cancelled, so
            // downstream sees exactly one item then the end.
            downstream.onComplete();

            cancel();
            done = true;
        }

        @Override
        public void onSubscribe(@NonNull Subscription subscription) {
            if (SubscriptionHelper.setOnce(this.subscription, subscription)) {
                // Downstream gets upstream's own subscription rather than this object, so its
                // requests and cancels bypass this class; cancel here is reached from onNext.
                downstream.onSubscribe(subscription);
            }
        }

        @Override
        public void request(long n) {
            if (SubscriptionHelper.validate(downstream, n)) {
                subscription.get().request(n);
            }
        }
    }
}
