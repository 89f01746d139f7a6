/*
 * Emits the items of an array of publishers one after another, subscribing to the next only when
 * the previous one completes, and completes downstream after the last. One ConcatArraySubscriber
 * is both the subscriber to each source in turn and the subscription downstream sees. The current
 * source's subscription is swapped in an atomic reference, and the demand kept in requested is
 * re-requested from each new source. An error from any source ends the whole sequence.
 */
package com.smaato.sdk.core.flow;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

class ConcatArrayFlow<T> extends Flow<T> {

    private final Publisher<? extends T>[] sources;

    ConcatArrayFlow(final Publisher<? extends T>[] sources) {
        this.sources = sources;
    }

    @Override
    void subscribeActual(@NonNull Subscriber<? super T> downstream) {
        ConcatArraySubscriber<T> parent = new ConcatArraySubscriber<>(downstream, sources);
        downstream.onSubscribe(parent);
        // Calling onComplete before any source is subscribed starts the first source; with an
        // empty array it completes downstream at once, since index 0 equals length 0.
        parent.onComplete();
    }

    private static class ConcatArraySubscriber<T> implements Subscriber<T>, Subscription {

        private final Subscriber<? super T> downstream;
        private final Publisher<? extends T>[] sources;
        /**
         * Starts as the VALIDATING_EMPTY marker so onSubscribe can tell the first source from
         * later ones; a request made before any source subscribes is passed to the marker.
         */
        private final AtomicReference<Subscription> subscription = new AtomicReference<>(SubscriptionHelper.VALIDATING_EMPTY);
        /**
         * The onComplete call that moves it from 0 runs the loop; calls arriving while the loop
         * runs only increment it, making the loop go round again.
         */
        private final AtomicInteger wip = new AtomicInteger();
        private final AtomicLong requested = new AtomicLong();

        /**
         * Position of the next source to subscribe; it equals sources.length once every source has
         * been subscribed.
         */
        private volatile int index;
        private volatile boolean done;
        private volatile boolean cancelled;

        ConcatArraySubscriber(Subscriber<? super T> downstream, Publisher<? extends T>[] sources) {
            this.downstream = downstream;
            this.sources = sources;
        }

        @Override
        public void cancel() {
            SubscriptionHelper.cancel(subscription);
            cancelled = true;
        }

        // Subscribes to the next source, or completes once every source has been consumed.
        @Override
        public void onComplete() {
            if (cancelled || done) {
                return;
            }

            if (wip.getAndIncrement() != 0) {
                return;
            }

            int missed = 1;
            do {
                int idx = index;
                if (idx == sources.length) {
                    downstream.onComplete();
                    return;
                }

                // A source that completes synchronously re-enters onComplete here and only bumps
                // wip. With two such sources: wip goes 0 to 1, the nested call makes it 2,
                // addAndGet(-1) leaves 1, so the loop subscribes source 1, the same happens again,
                // and on the third pass idx is 2 and downstream completes.
                sources[idx].subscribe(this);

                index = ++idx;
                missed = wip.addAndGet(-missed);
            } while (missed != 0);
        }

        @Override
        public void onError(@NonNull Throwable e) {
            if (cancelled || done) {
                FlowPlugins.onError(e);
                return;
            }

            downstream.onError(e);
            done = true;
        }

        @Override
        public void onNext(@NonNull T t) {
            if (cancelled || done) {
                return;
            }

            downstream.onNext(t);

            // Records one delivered item in requested, the value onSubscribe passes on to the next
            // source.
            SubscriptionHelper.produced(requested, 1);
        }

        @Override
        public void onSubscribe(@NonNull Subscription subscription) {
            Subscription current = this.subscription.get();
            // The previous source's subscription is cancelled before the new one is stored; the
            // first source only replaces the marker.
            if (SubscriptionHelper.VALIDATING_EMPTY != current) {
                current.cancel();
            }
            if (this.subscription.compareAndSet(current, subscription)) {
                // A newly subscribed source has seen none of the earlier request calls, so the
                // demand still held in requested is sent to it.
                if (requested.get() > 0) {
                    subscription.request(requested.get());
                }
            }
        }

        @Override
        public void request(long n) {
            // Demand is added to the shared total first, so a source subscribed later can be asked
            // for it, then forwarded to the current source.
            if (SubscriptionHelper.validate(downstream, n)) {
                SubscriptionHelper.addRequested(requested, n);
                subscription.get().request(n);
            }
        }
    }
}
