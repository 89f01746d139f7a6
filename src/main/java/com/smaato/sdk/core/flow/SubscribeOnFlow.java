/*
 * Runs the subscription to upstream on the given executor, while downstream gets its subscription
 * at once on the calling thread. Requests that downstream makes before upstream has subscribed are
 * summed in requested and asked for in one call when upstream's subscription arrives; later
 * requests go straight through. Signals reach downstream on whatever thread upstream uses.
 */
package com.smaato.sdk.core.flow;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

class SubscribeOnFlow<T> extends Flow<T> {

    private final Publisher<T> upstream;
    private final Executor executor;

    SubscribeOnFlow(Publisher<T> upstream, Executor executor) {
        this.upstream = upstream;
        this.executor = executor;
    }

    @Override
    void subscribeActual(@NonNull Subscriber<? super T> downstream) {
        SubscribeOnSubscriber<T> parent = new SubscribeOnSubscriber<>(downstream);
        // Downstream is subscribed before the task is submitted, so it can request right away;
        // with no upstream subscription yet, request only records the demand.
        downstream.onSubscribe(parent);

        try {
            // If the executor throws on submission, the error goes to downstream, which has
            // already had onSubscribe.
            executor.execute(() -> upstream.subscribe(parent));
        } catch (Throwable e) {
            Exceptions.handle(e);
            downstream.onError(e);
        }
    }

    private static class SubscribeOnSubscriber<T> implements Subscriber<T>, Subscription {

        private final Subscriber<? super T> downstream;
        private final AtomicReference<Subscription> subscription = new AtomicReference<>();
        /**
         * Holds demand made before and after upstream subscribes; onSubscribe passes its value on
         * when the subscription arrives.
         */
        private final AtomicLong requested = new AtomicLong();

        SubscribeOnSubscriber(Subscriber<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void cancel() {
            SubscriptionHelper.cancel(subscription);
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public void onError(@NonNull Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onNext(@NonNull T t) {
            downstream.onNext(t);
            SubscriptionHelper.produced(requested, 1);
        }

        @Override
        public void onSubscribe(@NonNull Subscription subscription) {
            if (SubscriptionHelper.setOnce(this.subscription, subscription)) {
                long n = requested.get();
                // Request the same requested as was requested from the child chain.
                if (n > 0) {
                    subscription.request(n);
                }
            }
        }

        @Override
        public void request(long n) {
            if (SubscriptionHelper.validate(downstream, n)) {
                SubscriptionHelper.addRequested(requested, n);
                Subscription s = subscription.get();
                // Null until upstream has subscribed on the executor; the demand then waits in
                // requested.
                if (s != null) {
                    s.request(n);
                }
            }
        }
    }
}
