/*
 * Runs one action when the subscription arrives and another when the stream terminates, by
 * completion or by error, and otherwise passes every signal through unchanged. Values go
 * downstream without any action. A throwing terminate action turns the terminal signal into
 * onError with that throwable.
 */
package com.smaato.sdk.core.flow;

import androidx.annotation.NonNull;

class DoOnLifecycleFlow<T> extends Flow<T> {

    @NonNull
    private final Publisher<T> source;
    @NonNull
    private final Action1<? super Subscription> onSubscribeAction;
    @NonNull
    private final Action0 onTerminateAction;

    DoOnLifecycleFlow(@NonNull Publisher<T> source, @NonNull Action1<? super Subscription> onSubscribeAction, @NonNull Action0 onTerminateAction) {
        this.source = source;
        this.onSubscribeAction = onSubscribeAction;
        this.onTerminateAction = onTerminateAction;
    }


    @Override
    void subscribeActual(@NonNull Subscriber<? super T> subscriber) {
        source.subscribe(new DoOnLifecycleSubscriber<>(subscriber, this));
    }

    private static class DoOnLifecycleSubscriber<T> implements Subscriber<T> {

        @NonNull
        private final Subscriber<? super T> downstream;
        @NonNull
        private final DoOnLifecycleFlow<T> parent;

        DoOnLifecycleSubscriber(@NonNull Subscriber<? super T> downstream, @NonNull DoOnLifecycleFlow<T> parent) {
            this.downstream = downstream;
            this.parent = parent;
        }

        @Override
        public void onComplete() {
            try {
                parent.onTerminateAction.invoke();
            } catch (Throwable e) {
                Exceptions.handle(e);
                downstream.onError(e);
                return;
            }

            downstream.onComplete();
        }

        @Override
        public void onError(@NonNull Throwable t) {
            // The same terminate action runs here as on completion; if it throws, its throwable
            // replaces the upstream error t.
            try {
                parent.onTerminateAction.invoke();
            } catch (Throwable e) {
                Exceptions.handle(e);
                downstream.onError(e);
                return;
            }
            downstream.onError(t);
        }

        @Override
        public void onNext(@NonNull T t) {
            downstream.onNext(t);
        }

        @Override
        public void onSubscribe(@NonNull Subscription subscription) {
            // If the subscribe action throws, the real subscription is never handed down:
            // SubscriptionHelper.error gives the downstream a placeholder subscription that only
            // rejects non-positive amounts, then the error, so the downstream still sees
            // onSubscribe before onError.
            try {
                parent.onSubscribeAction.invoke(subscription);
            } catch (Throwable e) {
                Exceptions.handle(e);
                SubscriptionHelper.error(downstream, e);
                return;
            }

            downstream.onSubscribe(subscription);
        }
    }
}
