/*
 * Signals an error to each subscriber right after onSubscribe, ignoring demand; the error comes
 * from a supplier called once per subscription.
 */
package com.smaato.sdk.core.flow;

import androidx.annotation.NonNull;

import java.util.concurrent.Callable;

class ErrorFlow<T> extends Flow<T> {
    @NonNull
    private final Callable<? extends Throwable> errorSupplier;

    ErrorFlow(@NonNull Callable<? extends Throwable> errorSupplier) {
        this.errorSupplier = errorSupplier;
    }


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

        // If the supplier itself throws, that throwable is delivered as the error instead.
        try {
            subscriber.onError(errorSupplier.call());
        } catch (Throwable t) {
            Exceptions.handle(t);
            subscriber.onError(t);
        }
    }
}
