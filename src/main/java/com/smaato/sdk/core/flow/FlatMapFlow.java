/*
 * Maps each upstream value to an inner publisher and merges the values of all inner publishers
 * into one downstream stream. Every inner subscriber requests without bound and queues what it
 * receives; the main subscriber, which is also the downstream's subscription, drains those queues
 * up to the downstream's outstanding demand. Each downstream request is added to that demand and
 * also forwarded with the same amount to the source. The stream completes once the source and
 * every inner have finished with all queues empty; an error from the source, an inner or the
 * mapper cancels the rest and goes downstream.
 */
package com.smaato.sdk.core.flow;

import androidx.annotation.NonNull;

import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

class FlatMapFlow<T, U> extends Flow<U> {

    @NonNull
    private final Publisher<T> source;
    @NonNull
    private final Function1<? super T, ? extends Publisher<? extends U>> mapper;

    FlatMapFlow(@NonNull Publisher<T> source, @NonNull Function1<? super T, ? extends Publisher<? extends U>> mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    void subscribeActual(@NonNull Subscriber<? super U> subscriber) {
        source.subscribe(new FlatMapSubscriber<>(subscriber, mapper));
    }

    /**
     * Receives one inner publisher's values into its own queue and wakes the parent's drain; it
     * requests Long.MAX_VALUE, so the inner is never throttled and demand is applied only when
     * draining.
     */
    private static class InnerSubscriber<U> implements Subscriber<U>, Disposable {

        /**
         * Holds the inner subscription; dispose swaps it for the cancelled sentinel, so a
         * subscription that arrives after dispose is cancelled by setOnce.
         */
        private final AtomicReference<Subscription> subscription = new AtomicReference<>();
        @NonNull
        private final Queue<U> queue = new ConcurrentLinkedQueue<>();
        @NonNull
        private final FlatMapSubscriber<?, U> parent;
        private volatile boolean done;

        InnerSubscriber(@NonNull FlatMapSubscriber<?, U> parent) {
            this.parent = parent;
        }

        @Override
        public void dispose() {
            SubscriptionHelper.cancel(subscription);
        }

        @Override
        public void onComplete() {
            done = true;
            parent.drain();
        }

        @Override
        public void onError(@NonNull Throwable t) {
            // An inner error cancels the source and every other inner before the parent records
            // the error.
            done = true;
            parent.disposeAll();
            parent.onError(t);
        }

        @Override
        public void onNext(@NonNull U u) {
            if (queue.offer(u)) {
                parent.drain();
            }
        }

        @Override
        public void onSubscribe(@NonNull Subscription s) {
            if (SubscriptionHelper.setOnce(subscription, s)) {
                s.request(Long.MAX_VALUE);
            }
        }
    }

    private static class FlatMapSubscriber<T, U> implements Subscriber<T>, Subscription {

        /**
         * Inner subscribers in creation order; drain serves them in this order and removes each
         * once it is finished and empty.
         */
        @NonNull
        private final Queue<InnerSubscriber<U>> inners = new ConcurrentLinkedQueue<>();
        @NonNull
        private final AtomicReference<Subscription> upstream = new AtomicReference<>();
        @NonNull
        private final AtomicLong requested = new AtomicLong();
        @NonNull
        private final Subscriber<? super U> downstream;
        @NonNull
        private final Function1<? super T, ? extends Publisher<? extends U>> mapper;

        private volatile boolean cancelled;
        // State
        private volatile boolean mainDone;
        private volatile Throwable error;
        /**
         * Set once by checkTerminated so the downstream gets a single terminal signal; onNext and
         * onComplete read it to ignore late signals.
         */
        private boolean terminated;
        /**
         * Guarded by the synchronized drain, whose monitor a downstream callback can enter again on
         * the same thread: such a call only asks the running drain for another pass.
         */
        private boolean draining;
        private boolean missed;

        FlatMapSubscriber(@NonNull Subscriber<? super U> downstream, @NonNull Function1<? super T, ? extends Publisher<? extends U>> mapper) {
            this.downstream = downstream;
            this.mapper = mapper;
        }

        private void checkTerminated() {
            if (!terminated && isAllDone()) {
                terminated = true;
                if (error != null) {
                    // Inners still running are cancelled, so none of their values follow the error.
                    disposeAll();
                    downstream.onError(error);
                } else {
                    downstream.onComplete();
                }
            }
        }

        /**
         * A source error counts as done at once, without waiting for inners; otherwise every
         * remaining inner must be finished with an empty queue.
         */
        private boolean isAllDone() {
            if (!mainDone) {
                return false;
            }

            if (error != null) {
                return true;
            }

            for (InnerSubscriber<U> innerSubscriber : inners) {
                if (!innerSubscriber.done || !innerSubscriber.queue.isEmpty()) {
                    return false;
                }
            }

            return true;
        }

        /**
         * cancel swaps upstream for the no-op sentinel, so a later request on upstream does
         * nothing.
         */
        synchronized void disposeAll() {
            SubscriptionHelper.cancel(upstream);
            while (!inners.isEmpty()) {
                inners.poll().dispose();
            }
        }

        /**
         * Emits from the first inner's queue until it is empty or demand runs out before moving to
         * the next, so earlier inners take priority each pass. E.g. with demand 3, inner A holding
         * a1 and inner B holding b1, b2, b3, the pass sends a1, b1, b2 and leaves b3 for a later
         * request.
         */
        synchronized void drain() {
            if (draining) {
                missed = true;
                return;
            }
            draining = true;
            do {
                missed = false;
                final long r = requested.get();
                long emitted = 0;

                final Iterator<InnerSubscriber<U>> it = inners.iterator();
                while (emitted != r && !cancelled && it.hasNext()) {
                    final InnerSubscriber<U> inner = it.next();

                    final Queue<U> q;
                    synchronized (inner.queue) {
                        q = inner.queue;
                        while (emitted != r && !cancelled && !q.isEmpty()) {
                            downstream.onNext(q.poll());
                            emitted++;
                        }
                    }

                    // A finished inner whose queue is empty is dropped from the list so isAllDone
                    // stops checking it.
                    if (inner.done && q.isEmpty()) {
                        it.remove();
                    }
                }

                SubscriptionHelper.produced(requested, emitted);
            } while (missed && !cancelled);
            draining = false;

            if (cancelled) {
                return;
            }

            // Termination is checked after every drain, since completion of the source or of an
            // inner only shows up here.
            checkTerminated();
        }

        @Override
        public void cancel() {
            cancelled = true;
            disposeAll();
        }

        @Override
        public void onComplete() {
            if (cancelled || terminated) {
                return;
            }

            mainDone = true;
            drain();
        }

        @Override
        public void onError(@NonNull Throwable t) {
            // A source error after cancel has no downstream to go to and is passed to the global
            // handler.
            if (cancelled) {
                FlowPlugins.onError(t);
                return;
            }

            error = t;
            mainDone = true;
            drain();
        }

        @Override
        public void onNext(@NonNull T t) {
            if (cancelled || terminated) {
                return;
            }

            final Publisher<? extends U> p;
            try {
                p = mapper.apply(t);
            } catch (Throwable ex) {
                Exceptions.handle(ex);
                // The source is cancelled before the mapper failure is routed through onError, so
                // no more values arrive to map.
                SubscriptionHelper.cancel(upstream);
                onError(ex);
                return;
            }

            final InnerSubscriber<U> inner = new InnerSubscriber<>(this);
            if (inners.offer(inner)) {
                p.subscribe(inner);
            } else {
                inner.dispose();
            }
        }

        @Override
        public void onSubscribe(@NonNull Subscription s) {
            if (SubscriptionHelper.setOnce(upstream, s)) {
                // The downstream gets this subscriber, not the source subscription, so its
                // requests and cancel pass through the accounting here.
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void request(long n) {
            if (SubscriptionHelper.validate(downstream, n)) {
                SubscriptionHelper.addRequested(requested, n);
                // Values already queued go out against the new demand.
                drain();
                upstream.get().request(n);
            }
        }
    }
}
