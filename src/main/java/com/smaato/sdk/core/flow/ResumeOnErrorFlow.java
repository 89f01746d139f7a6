/*
 * Passes upstream through and, on its first error, asks the fallback function for a replacement
 * publisher and continues with that publisher's items. One ResumeOnErrorSubscriber follows both
 * sources and is the only subscription downstream sees. It swaps the current source's subscription
 * atomically and carries the value in requested over to the replacement. Only one recovery is
 * made: an error from the replacement goes downstream.
 */
package com.smaato.sdk.core.flow;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

class ResumeOnErrorFlow<T> extends Flow<T> {

    private final Publisher<T> upstream;
    private final Function1<? super Throwable, ? extends Publisher<? extends T>> fallback;

    ResumeOnErrorFlow(final Publisher<T> upstream,
                      final Function1<? super Throwable, ? extends Publisher<? extends T>> fallback) {
        this.upstream = upstream;
        this.fallback = fallback;
    }

    @Override
    void subscribeActual(@NonNull Subscriber<? super T> downstream) {
        upstream.subscribe(new ResumeOnErrorSubscriber<>(downstream, fallback));
    }

    private static class ResumeOnErrorSubscriber<T> implements Subscriber<T>, Subscription {

        private final Subscriber<? super T> downstream;
        private final Function1<? super Throwable, ? extends Publisher<? extends T>> resumeFunction;
        /**
         * Starts as the VALIDATING_EMPTY marker, which lets onSubscribe tell upstream's
         * subscription from the replacement's.
         */
        private final AtomicReference<Subscription> subscription = new AtomicReference<>(SubscriptionHelper.VALIDATING_EMPTY);
        private final AtomicLong requested = new AtomicLong();

        /**
         * The error that was handed to resumeFunction; it is set before the function runs.
         */
        private volatile Throwable lastError;
        private volatile boolean done;
        private volatile boolean cancelled;

        ResumeOnErrorSubscriber(Subscriber<? super T> downstream, Function1<? super Throwable, ? extends Publisher<? extends T>> resumeFunction) {
            this.downstream = downstream;
            this.resumeFunction = resumeFunction;
        }

        @Override
        public void cancel() {
            // Acts only once, and not after a terminal signal.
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

            downstream.onComplete();
            done = true;
        }

        @Override
        public void onError(@NonNull Throwable e) {
            if (cancelled || done) {
                FlowPlugins.onError(e);
                return;
            }

            // If there is a last error, we're already in a recovery stage.
            if (lastError != null) {
                downstream.onError(e);
                done = true;
                return;
            }

            lastError = e;

            Publisher<? extends T> publisher;

            try {
                // The function receives the upstream error. If it throws, the current subscription
                // is cancelled and the function's own exception goes downstream instead of the
                // original error.
                publisher = resumeFunction.apply(e);
            } catch (Throwable ex) {
                Exceptions.handle(ex);
                SubscriptionHelper.cancel(subscription);
                downstream.onError(ex);
                return;
            }

            // The replacement calls back onSubscribe on this object, which cancels the failed
            // upstream's subscription and re-requests the outstanding demand.
            publisher.subscribe(this);
        }

        @Override
        public void onNext(@NonNull T t) {
            if (cancelled || done) {
                return;
            }

            downstream.onNext(t);
            SubscriptionHelper.produced(requested, 1);
        }

        @Override
        public void onSubscribe(@NonNull Subscription subscription) {
            Subscription current = this.subscription.get();
            if (SubscriptionHelper.VALIDATING_EMPTY != current) {
                current.cancel();
            }
            if (this.subscription.compareAndSet(current, subscription)) {
                // Only the first subscription, the one replacing the marker, is announced
                // downstream; the replacement's subscription stays hidden behind this object.
                if (SubscriptionHelper.VALIDATING_EMPTY == current) {
                    downstream.onSubscribe(this);
                } else if (requested.get() > 0) {
                    // The replacement has seen none of the earlier requests, so requested.get() is
                    // sent to it.
                    subscription.request(requested.get());
                }
            }
        }

        @Override
        public void request(long n) {

            if (SubscriptionHelper.validate(downstream, n)) {
                SubscriptionHelper.addRequested(requested, n);
                // Goes to whichever source is current, or to the marker if upstream has not
                // subscribed yet.
                subscription.get().request(n);
            }
        }
    }
}
