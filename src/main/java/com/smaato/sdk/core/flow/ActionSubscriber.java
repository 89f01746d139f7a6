/*
 * Adapts three callbacks to the Subscriber interface: as soon as it is subscribed it asks for an
 * unbounded amount, then hands each item, the error or the completion to the matching action. A
 * throwing item or completion action is routed into onError, and a throwing error action goes to
 * Exceptions.handle and FlowPlugins.onError instead of escaping to the caller.
 */
package com.smaato.sdk.core.flow;

import androidx.annotation.NonNull;

class ActionSubscriber<T> implements Subscriber<T> {

    private final Action1<? super T> onNextAction;
    private final Action1<? super Throwable> onErrorAction;
    private final Action0 onCompleteAction;

    ActionSubscriber(final Action1<? super T> onNextAction,
                     final Action1<? super Throwable> onErrorAction,
                     final Action0 onCompleteAction) {
        this.onNextAction = onNextAction;
        this.onErrorAction = onErrorAction;
        this.onCompleteAction = onCompleteAction;
    }

    @Override
    public void onComplete() {
        try {
            onCompleteAction.invoke();
        } catch (Throwable e) {
            // A failing completion action turns into an error signal, so the error action can run
            // after the completion action has started.
            onError(e);
        }
    }

    @Override
    public void onError(@NonNull final Throwable e) {
        try {
            onErrorAction.invoke(e);
        } catch (Throwable t) {
            Exceptions.handle(t);
            FlowPlugins.onError(t);
        }
    }

    @Override
    public void onNext(@NonNull final T t) {
        try {
            onNextAction.invoke(t);
        } catch (Throwable e) {
            Exceptions.handle(e);
            // The source keeps sending items after this, because this class keeps no subscription
            // it could cancel.
            onError(e);
        }
    }

    @Override
    public void onSubscribe(@NonNull final Subscription subscription) {
        // Long.MAX_VALUE asks for everything the source has; this class makes no later request.
        subscription.request(Long.MAX_VALUE);
    }
}
