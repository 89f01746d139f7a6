/*
 * Completes every subscriber right after onSubscribe without emitting a value; its subscription
 * ignores requests and cancellation.
 */
package com.smaato.sdk.core.flow;

import androidx.annotation.NonNull;

class EmptyFlow<T> extends Flow<T> {

    @Override
    void subscribeActual(@NonNull Subscriber<? super T> subscriber) {
        subscriber.onSubscribe(new Subscription() {
            @Override
            public void request(long n) {
            }

            @Override
            public void cancel() {
            }
        });
        subscriber.onComplete();
    }
}
