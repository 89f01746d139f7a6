/*
 * Runs a side action for each value, error and completion before passing that signal on to the
 * downstream subscriber. The subscription is forwarded untouched, so demand and cancellation go
 * straight to the source. When an action throws, the throwable goes to Exceptions.handle and is
 * then sent downstream as onError in place of the signal that triggered it.
 */
package com.smaato.sdk.core.flow;

import androidx.annotation.NonNull;

class DoOnEachFlow<T> extends Flow<T> {

    @NonNull
    private final Publisher<T> source;
    @NonNull
    private final Action1<? super T> onNextAction;
    @NonNull
    private final Action1<? super Throwable> onErrorAction;
    @NonNull
    private final Action0 onCompleteAction;

    DoOnEachFlow(@NonNull Publisher<T> source, @NonNull Action1<? super T> onNextAction, @NonNull Action1<? super Throwable> onErrorAction, @NonNull Action0 onCompleteAction) {
        this.source = source;
        this.onNextAction = onNextAction;
        this.onErrorAction = onErrorAction;
        this.onCompleteAction = onCompleteAction;
    }

    @Override
    void subscribeActual(@NonNull Subscriber<? super T> subscriber) {
        // Passing the flow itself lets the subscriber read the three actions from it.
        source.subscribe(new DoOnEachSubscriber<>(subscriber, this));
    }

    private static class DoOnEachSubscriber<T> implements Subscriber<T> {

        @NonNull
        private final Subscriber<? super T> downstream;
        @NonNull
        private final DoOnEachFlow<T> parent;

        DoOnEachSubscriber(@NonNull Subscriber<? super T> downstream, @NonNull DoOnEachFlow<T> doOnEachFlow) {
            this.downstream = downstream;
            this.parent = doOnEachFlow;
        }

        @Override
        public void onComplete() {
            try {
                parent.onCompleteAction.invoke();
            } catch (Throwable ex) {
                Exceptions.handle(ex);
                downstream.onError(ex);
                return;
            }
            downstream.onComplete();
        }

        @Override
        public void onError(@NonNull Throwable e) {
            try {
                // If this action throws, the downstream sees the action's throwable and the
                // original error e is not delivered.
                parent.onErrorAction.invoke(e);
            } catch (Throwable ex) {
                Exceptions.handle(ex);
                downstream.onError(ex);
                return;
            }
            downstream.onError(e);
        }

        @Override
        public void onNext(@NonNull T t) {
            try {
                // The action runs before onNext, so when it fails the value itself is never
                // forwarded.
                parent.onNextAction.invoke(t);
            } catch (Throwable ex) {
                Exceptions.handle(ex);
                downstream.onError(ex);
                return;
            }
            downstream.onNext(t);
        }

        @Override
        public void onSubscribe(@NonNull Subscription subscription) {
            downstream.onSubscribe(subscription);
        }
    }
}
