package com.smaato.sdk.core.flow;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Flow that invokes the given action once the subscriber calls subscription.request(n)
 * and then completes without emitting values.
 *
 * @param <T> the flow event parameter type
 */
class FromActionFlow<T> extends Flow<T> {

    private final Action0 action;

    FromActionFlow(Action0 action) {
        this.action = action;
    }

    @Override
    void subscribeActual(@NonNull final Subscriber<? super T> subscriber) {
        // Nothing runs at subscribe time; the action waits for a request.
        subscriber.onSubscribe(new ActionSubscription<>(subscriber, action));
    }

    /**
     * @param <T> the event type received by the subscribing observer
     */
    private static class ActionSubscription<T> implements Subscription {

        private final Subscriber<? super T> downstream;
        private final Action0 action;
        // Set by the first valid request or by cancel, so the action runs at most once.
        private final AtomicBoolean used = new AtomicBoolean();

        ActionSubscription(Subscriber<? super T> downstream, Action0 action) {
            this.downstream = downstream;
            this.action = action;
        }

        @Override
        public void request(long n) {
            if (SubscriptionHelper.validate(downstream, n) && used.compareAndSet(false, true)) {
                try {
                    // Runs on the thread that calls request; the request amount only has to be
                    // positive.
                    action.invoke();
                } catch (Throwable throwable) {
                    Exceptions.handle(throwable);
                    // A failing action sends its exception downstream in place of completion.
                    downstream.onError(throwable);
                    return;
                }
                downstream.onComplete();
            }
        }

        @Override
        public void cancel() {
            used.set(true);
        }
    }
}
