package com.smaato.sdk.core.flow;

import androidx.annotation.NonNull;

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

        ActionSubscription(Subscriber<? super T> downstream, Action0 action) {
            this.downstream = downstream;
            this.action = action;
        }

        @Override
        public void request(long n) {
            if (SubscriptionHelper.validate(downstream, n)) {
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
        }
    }
}
