/*
 * Wraps a downstream subscriber so that it can be cut off: cancel or dispose cancels the upstream
 * subscription and clears the downstream reference. After that, items, errors, completion and
 * requests are dropped. It hands itself to downstream as the subscription, so downstream's
 * requests and cancels pass through the same null check.
 */
package com.smaato.sdk.core.flow;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicReference;

class DisposableSubscriber<T> implements Subscriber<T>, Subscription, Disposable {

    /**
     * Filled only when setOnce accepts the subscription, and only then is downstream told of it.
     */
    private final AtomicReference<Subscription> subscription = new AtomicReference<>();

    /**
     * Volatile and cleared by cancel. Each signal method copies it to a local before the null
     * check.
     */
    private volatile Subscriber<? super T> downstream;

    DisposableSubscriber(Subscriber<? super T> downstream) {
        this.downstream = downstream;
    }

    @Override
    public void cancel() {
        SubscriptionHelper.cancel(subscription);
        // Dropping the reference stops all later delivery, even if upstream keeps signalling this
        // object.
        downstream = null;
    }

    @Override
    public void dispose() {
        cancel();
    }

    @Override
    public void onComplete() {
        // Read once, so a dispose on another thread after the check can't null it under the call.
        Subscriber<? super T> downstream = this.downstream;
        if (downstream == null) {
            return;
        }

        downstream.onComplete();
    }

    @Override
    public void onError(@NonNull Throwable e) {
        Subscriber<? super T> downstream = this.downstream;
        if (downstream == null) {
            return;
        }

        downstream.onError(e);
    }

    @Override
    public void onNext(@NonNull T t) {
        Subscriber<? super T> downstream = this.downstream;
        if (downstream == null) {
            return;
        }

        downstream.onNext(t);
    }

    @Override
    public void onSubscribe(@NonNull Subscription subscription) {
        if (SubscriptionHelper.setOnce(this.subscription, subscription)) {
            downstream.onSubscribe(this);
        }
    }

    @Override
    public void request(long n) {
        // After dispose, a request is ignored rather than validated or forwarded.
        Subscriber<? super T> downstream = this.downstream;
        if (downstream == null) {
            return;
        }

        if (SubscriptionHelper.validate(downstream, n)) {
            subscription.get().request(n);
        }
    }
}
