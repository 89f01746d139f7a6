/*
 * Emits the items of upstream and, if upstream completes without having delivered any item,
 * switches to a publisher obtained from nextSupplier and emits its items instead. ConcatSubscriber
 * subscribes to both sources in turn and is the single subscription downstream sees. It keeps
 * demand in requested, so the fallback source is asked for what is still outstanding. The supplier
 * is called at most once; the completion that follows it, from the fallback, completes downstream.
 */
package com.smaato.sdk.core.flow;

import androidx.annotation.NonNull;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

class ConcatFlow<T> extends Flow<T> {

    private final Publisher<T> upstream;
    private final Callable<? extends Publisher<? extends T>> nextSupplier;

    ConcatFlow(Publisher<T> upstream, Callable<? extends Publisher<? extends T>> nextSupplier) {
        this.upstream = upstream;
        this.nextSupplier = nextSupplier;
    }

    @Override
    void subscribeActual(@NonNull Subscriber<? super T> downstream) {
        // Downstream gets its subscription later, in ConcatSubscriber.onSubscribe, once upstream
        // has provided one.
        upstream.subscribe(new ConcatSubscriber<>(downstream, nextSupplier));
    }

    private static class ConcatSubscriber<T> implements Subscriber<T>, Subscription {

        private final Subscriber<? super T> downstream;
        private final Callable<? extends Publisher<? extends T>> nextSupplier;
        /**
         * Starts as the VALIDATING_EMPTY marker, which lets onSubscribe tell upstream's
         * subscription from the fallback's.
         */
        private final AtomicReference<Subscription> subscription = new AtomicReference<>(SubscriptionHelper.VALIDATING_EMPTY);
        private final AtomicLong requested = new AtomicLong();

        /**
         * Set before the fallback is fetched; from then on a completion ends the whole sequence.
         */
        private volatile boolean subscribingNext;
        /**
         * Set once any item has been forwarded; an upstream that produced items and then completes
         * is not followed by the fallback.
         */
        private volatile boolean hasValue;
        private volatile boolean done;
        private volatile boolean cancelled;

        ConcatSubscriber(Subscriber<? super T> downstream, Callable<? extends Publisher<? extends T>> nextSupplier) {
            this.downstream = downstream;
            this.nextSupplier = nextSupplier;
        }

        @Override
        public void cancel() {
            if (!cancelled && !done) {
                SubscriptionHelper.cancel(subscription);
                cancelled = true;
            }
        }

        @Override
        public void onComplete() {
            if (cancelled || done) {
                return;
            }

            // For example, if upstream emits A and then completes, hasValue is true and downstream
            // completes after just A. If upstream completes empty, the supplier's publisher is
            // subscribed, and its later completion finds subscribingNext true.
            if (subscribingNext || hasValue) {
                downstream.onComplete();
                done = true;
            } else {
                subscribingNext = true;

                Publisher<? extends T> next;

                try {
                    next = nextSupplier.call();
                } catch (Throwable e) {
                    Exceptions.handle(e);
                    // The finished upstream's subscription is cancelled, and the supplier's
                    // exception goes downstream instead of a completion.
                    SubscriptionHelper.cancel(subscription);
                    downstream.onError(e);
                    return;
                }

                // The fallback calls back onSubscribe on this same object, which cancels the
                // upstream subscription and re-requests the outstanding demand.
                next.subscribe(this);
            }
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

            SubscriptionHelper.produced(requested, 1);
            downstream.onNext(t);
            hasValue = true;
        }

        @Override
        public void onSubscribe(@NonNull Subscription subscription) {
            Subscription current = this.subscription.get();
            if (SubscriptionHelper.VALIDATING_EMPTY != current) {
                current.cancel();
            }
            if (this.subscription.compareAndSet(current, subscription)) {
                // Only the first subscription, the one replacing the marker, is announced
                // downstream; the fallback's subscription stays hidden behind this object.
                if (SubscriptionHelper.VALIDATING_EMPTY == current) {
                    downstream.onSubscribe(this);
                } else if (requested.get() > 0) {
                    // The fallback has seen none of the earlier requests, so the remaining demand
                    // is sent to it.
                    subscription.request(requested.get());
                }
            }
        }

        @Override
        public void request(long n) {
            if (SubscriptionHelper.validate(downstream, n)) {
                SubscriptionHelper.addRequested(requested, n);
                // Forwarded to whichever source is current, or to the marker if upstream has not
                // subscribed yet.
                subscription.get().request(n);
            }
        }
    }
}
