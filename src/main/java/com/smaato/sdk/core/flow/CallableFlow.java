package com.smaato.sdk.core.flow;

import androidx.annotation.NonNull;

import java.util.concurrent.Callable;

/**
 * Class for wrapping a generic {@link Callable} invocation in a {@link Flow} single producer
 * event, i.e 1 onNext followed by onComplete. If the Callable throws an exception, the {@link Flow}
 * resulted from this class will onError.
 * <p>
 * The Callable is invoked only when the subscriber requests.
 *
 * @param <T> the value type
 */

class CallableFlow<T> extends Flow<T> {

    private final Callable<T> callable;

    CallableFlow(Callable<T> callable) {
        this.callable = callable;
    }

    @Override
    void subscribeActual(@NonNull Subscriber<? super T> subscriber) {
        subscriber.onSubscribe(new CallableSubscription<>(subscriber, callable));
    }

    /**
     * Sends the value mapped from the Callable when a downstream
     * requests.
     *
     * @param <T> the event input type
     */
    private static class CallableSubscription<T> implements Subscription {
        private final Subscriber<? super T> downstream;
        private final Callable<T> callable;

        CallableSubscription(Subscriber<? super T> downstream, Callable<T> callable) {
            this.downstream = downstream;
            this.callable = callable;
        }

        @Override
        public void request(final long requestCount) {
            if (SubscriptionHelper.validate(downstream, requestCount)) {
                final T value;
                try {
                    // The callable runs on the thread calling request, once per valid request, not
                    // at subscribe time.
                    value = callable.call();
                } catch (Throwable throwable) {
                    Exceptions.handle(throwable);
                    downstream.onError(throwable);
                    return;
                }

                // A null result is reported as an error, since onNext must not receive null.
                if (value == null) {
                    downstream.onError(new NullPointerException("The value from producer is null"));
                    return;
                }

                // The single value and completion go out together whatever n is, as long as it is
                // positive.
                downstream.onNext(value);
                downstream.onComplete();
            }
        }

        @Override
        public void cancel() {
        }
    }
}
