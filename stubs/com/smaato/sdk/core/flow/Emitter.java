// Stands in for the core of the Smaato SDK's flow library (a reactive-streams style library that no registry serves):
// the push side that EmitterFlow hands to its source and that subjects take items from.
package com.smaato.sdk.core.flow;

import androidx.annotation.NonNull;

public interface Emitter<T> {
    void onNext(@NonNull T t);

    void onError(@NonNull Throwable e);

    void onComplete();
}
