package com.smaato.sdk.core.flow;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Flow that emits the elements of the given array in order, as requested, and then completes.
 * A null element terminates the flow with a {@link NullPointerException}.
 *
 * @param <T> the flow event parameter type
 */
class ArrayFlow<T> extends Flow<T> {
    private final T[] array;

    ArrayFlow(T[] array) {
        this.array = array;
    }

    @Override
    void subscribeActual(@NonNull final Subscriber<? super T> subscriber) {
        subscriber.onSubscribe(new ArraySubscription<>(subscriber, array));
    }

    /**
     * @param <T> the event type received by the subscribing observer
     */
    private static class ArraySubscription<T> implements Subscription {

        private final Subscriber<? super T> downstream;
        private final T[] array;
        private volatile boolean cancelled;
        private volatile int index;
        private final AtomicInteger wip = new AtomicInteger();
        private final AtomicLong requested = new AtomicLong();

        ArraySubscription(Subscriber<? super T> downstream, T[] array) {
            this.downstream = downstream;
            this.array = array;
        }

        @Override
        public void cancel() {
            cancelled = true;
        }

        @Override
        public void request(long requestCount) {
            if (!SubscriptionHelper.validate(downstream, requestCount)) {
                return;
            }
            SubscriptionHelper.addRequested(requested, requestCount);

            // Only one caller emits at a time; a request made during emission bumps wip so the
            // loop runs again.
            if (wip.getAndIncrement() != 0) {
                return;
            }

            int missed = 1;
            final T[] array = this.array;
            final int length = array.length;

            for (; ; ) {
                int index = this.index;
                long emitted = 0L;
                final long r = requested.get();

                // Each pass emits up to the outstanding demand from the current index. E.g. a
                // three-element array with request(2) emits elements 0 and 1 and stores index 2; a
                // later request(1) emits element 2 and completes.
                while (emitted != r && index != length && !cancelled) {
                    final T element = array[index];

                    if (element == null) {
                        // A null element ends the flow with an error; later elements are never
                        // emitted.
                        downstream.onError(new NullPointerException("The element at index " + index + " is null"));
                        return;
                    }

                    downstream.onNext(element);
                    emitted++;
                    index++;
                }

                // Completion follows the last element without waiting for another request.
                if (index == length && !cancelled) {
                    downstream.onComplete();
                    return;
                }

                // Saved before leaving so the next request resumes from here.
                this.index = index;
                SubscriptionHelper.produced(requested, emitted);
                missed = wip.addAndGet(-missed);
                if (missed == 0L) {
                    break;
                }
            }
        }
    }
}
