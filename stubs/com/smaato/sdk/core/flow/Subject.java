// Stands in for the core of the Smaato SDK's flow library (a reactive-streams style library that no registry
// serves): a flow that is fed by hand and passes what it is fed to its subscribers.
package com.smaato.sdk.core.flow;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.util.Optional;

public abstract class Subject<T> extends Flow<T> implements Emitter<T> {

    /** The last item fed, if any. */
    @NonNull
    public abstract Optional<T> lastValue();

    public static <T> Subject<T> create() {
        return new PublishSubject<>();
    }

    public static <T> Subject<T> createReplay(int capacity) {
        return new ReplaySubject<>(capacity);
    }
}
