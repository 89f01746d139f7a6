// Stands in for the core of the Smaato SDK's flow library (a reactive-streams style library that no registry serves):
// the receiver of a flow's signals.
package com.smaato.sdk.core.flow;

import androidx.annotation.NonNull;

public interface Subscriber<T> {
    void onSubscribe(@NonNull Subscription subscription);

    void onNext(@NonNull T t);

    void onError(@NonNull Throwable e);

    void onComplete();
}
