/*
 * Moves delivery of upstream's items and terminal signal onto an executor. Items go into a
 * concurrent queue as they arrive, and each item, terminal signal and request schedules a drain
 * task. The wip counter lets only one task emit at a time while the others make it loop again.
 * Emission is limited by requested, and the terminal signal is sent only once the queue is empty.
 * Requests are forwarded upstream unchanged after the drain is scheduled.
 */
package com.smaato.sdk.core.flow;

import androidx.annotation.NonNull;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

class ObserveOnFlow<T> extends Flow<T> {

    private final Publisher<T> upstream;
    private final Executor executor;

    ObserveOnFlow(Publisher<T> upstream, Executor executor) {
        this.upstream = upstream;
        this.executor = executor;
    }

    @Override
    void subscribeActual(@NonNull Subscriber<? super T> downstream) {
        upstream.subscribe(new ObserveOnSubscriber<>(downstream, executor));
    }

    private static class ObserveOnSubscriber<T> implements Subscriber<T>, Subscription {

        private final Subscriber<? super T> downstream;
        private final Executor executor;
        private final AtomicReference<Subscription> upstream = new AtomicReference<>();
        private final Queue<T> queue = new ConcurrentLinkedQueue<>();
        private final AtomicInteger wip = new AtomicInteger();
        private final AtomicLong requested = new AtomicLong();
        /**
         * 0 while running. The first onComplete or onError raises it to 1 and schedules a drain;
         * later calls raise it further and schedule nothing. The drain turns 1 back into 0 to send
         * the terminal signal, so a drain that finds any other value sends none.
         */
        private final AtomicInteger done = new AtomicInteger();
        /**
         * Set only while done is still 0; read by the drain when it sends the terminal signal.
         */
        private volatile Throwable error;

        ObserveOnSubscriber(Subscriber<? super T> downstream, Executor executor) {
            this.downstream = downstream;
            this.executor = executor;
        }

        // Emits queued items and then the terminal event on the executor; the wip counter keeps a single drainer.
        private void drain() {
            // Each call submits a new task. A task that finds wip already nonzero exits at once,
            // and the running task then loops again.
            executor.execute(() -> {
                if (wip.getAndIncrement() != 0) {
                    return;
                }
                int missed = 1;
                do {
                    long r = requested.get();
                    long emitted = 0;
                    // For example, with requested at 2 and three queued items, two are emitted and
                    // produced is called with 2; the third waits for the next request.
                    while (emitted != r && !queue.isEmpty()) {
                        downstream.onNext(queue.poll());
                        emitted++;
                    }
                    SubscriptionHelper.produced(requested, emitted);

                    // The queue check keeps the terminal signal behind any items still waiting.
                    if (done.get() == 1 && queue.isEmpty()) {
                        if (done.decrementAndGet() == 0) {
                            if (error != null) {
                                downstream.onError(error);
                            } else {
                                downstream.onComplete();
                            }
                        }
                    }
                    missed = wip.addAndGet(-missed);
                } while (missed != 0);
            });
        }

        @Override
        public void cancel() {
            SubscriptionHelper.cancel(upstream);
        }

        @Override
        public void onComplete() {
            if (done.getAndIncrement() == 0) {
                drain();
            }
        }

        @Override
        public void onError(@NonNull Throwable e) {
            // Stored before done is raised, so a drain already running that sees done also sees
            // the error.
            if (done.get() == 0) {
                this.error = e;
            }
            if (done.getAndIncrement() == 0) {
                drain();
            }
        }

        @Override
        public void onNext(@NonNull T t) {
            // ConcurrentLinkedQueue.offer returns true for any non-null item, so each item
            // schedules a drain.
            if (queue.offer(t)) {
                drain();
            }
        }

        @Override
        public void onSubscribe(@NonNull Subscription subscription) {
            if (SubscriptionHelper.setOnce(upstream, subscription)) {
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void request(long n) {
            if (SubscriptionHelper.validate(downstream, n)) {
                SubscriptionHelper.addRequested(requested, n);
                // The drain is scheduled before the request is forwarded, so items already queued
                // go out against the new demand.
                drain();
                upstream.get().request(n);
            }
        }
    }
}
