// Stands in for the core of the Smaato SDK's flow library (a reactive-streams style library that no registry serves):
// a source of items.
package com.smaato.sdk.core.flow;

import androidx.annotation.NonNull;

public interface Publisher<T> {
    void subscribe(@NonNull Subscriber<? super T> subscriber);
}
