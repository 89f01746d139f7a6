package com.smaato.sdk.core.flow;

import androidx.annotation.NonNull;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Bridges callback-style code with a {@link Flow}: every {@link Subscriber} gets its own
 * {@link Emitter}, which buffers the pushed values until the subscriber requests them.
 *
 * @param <T> the value type provided
 */
class EmitterFlow<T> extends Flow<T> {

    private final Action1<Emitter<? super T>> source;

    EmitterFlow(Action1<Emitter<? super T>> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(@NonNull final Subscriber<? super T> subscriber) {
        // Each subscriber gets its own emitter, so the source action runs once per subscription.
        final BufferedEmitter<? super T> emitter = new BufferedEmitter<>(subscriber);
        subscriber.onSubscribe(emitter);

        try {
            // The source may call the emitter here, synchronously, or later from any thread.
            source.invoke(emitter);
        } catch (Throwable throwable) {
            Exceptions.handle(throwable);
            subscriber.onError(throwable);
        }
    }

    /**
     * Emitter and subscription that queues values and emits them as requested.
     *
     * @param <T> the downstream value type
     */
    private static class BufferedEmitter<T> implements Emitter<T>, Subscription {
        // state
        private volatile boolean cancelled;
        private volatile boolean done; //to not allow more than 1 terminal signal
        private volatile Throwable error;

        // values waiting for downstream demand
        private final Queue<T> queue = new ConcurrentLinkedQueue<>();
        private final AtomicInteger wip = new AtomicInteger();
        private final AtomicLong requested = new AtomicLong();
        private final Subscriber<T> downstream;

        BufferedEmitter(Subscriber<T> downstream) {
            this.downstream = downstream;
        }


        /**
         * Emits queued values up to the requested amount and, once the queue is empty after a
         * terminal event, signals it downstream. Only one caller drains at a time.
         */
        private void drain() {
            // wip counts drain requests. Only the caller that moves it from 0 drains; the others
            // just bump it so the running loop makes one more pass.
            if (wip.getAndIncrement() != 0) {
                return;
            }

            int missed = 1;
            for (; ; ) {
                long currentRequested = requested.get();
                long emitted = 0L;

                // Emits at most the amount requested when this pass began; the rest stays queued
                // until more demand arrives.
                while (emitted != currentRequested && !cancelled && !queue.isEmpty()) {
                    downstream.onNext(queue.poll()); // next cannot be null
                    emitted++;
                }

                // Subtracts what was emitted; an unbounded request of Long.MAX_VALUE stays
                // unchanged.
                SubscriptionHelper.produced(this.requested, emitted);

                //cancelled: stop emitting
                if (cancelled) {
                    return;
                }

                // The terminal signal goes out only after every queued value has been emitted.
                if (queue.isEmpty() && done) {
                    if (error != null) {
                        downstream.onError(error);
                    } else {
                        downstream.onComplete();
                    }
                    return;
                }

                // Leaves when no drain was asked for during this pass. E.g. two calls while
                // draining push wip from 1 to 3; subtracting 1 leaves 2, so the loop runs again,
                // then subtracts 2 to reach 0.
                missed = wip.addAndGet(-missed);
                if (missed == 0L) {
                    break;
                }
            }
        }


        @Override
        public void cancel() {
            cancelled = true;
        }


        @Override
        public void onComplete() {
            if (cancelled || done) { //safe guard
                return;
            }
            done = true;
            drain();
        }


        @Override
        public void onError(@NonNull Throwable error) {
            if (cancelled || done) { //late errors go to the global handler
                FlowPlugins.onError(error);
                return;
            }

            // error is written before done, so a drain that sees done also sees the error.
            this.error = error;
            done = true;
            drain();
        }

        @Override
        public void onNext(@NonNull final T next) {
            if (cancelled || done) { //safe guard
                return;
            }

            queue.offer(next);
            drain();
        }

        @Override
        public void request(long n) {
            if (SubscriptionHelper.validate(downstream, n)) {
                SubscriptionHelper.addRequested(this.requested, n);
                drain();
            }
        }
    }
}
