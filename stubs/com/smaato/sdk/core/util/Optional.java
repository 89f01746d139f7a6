// Stands in for the Smaato SDK's Optional (a value that may be absent), used by the flow library's subjects.
package com.smaato.sdk.core.util;

import androidx.annotation.Nullable;

public final class Optional<T> {
    @Nullable
    private final T value;

    private Optional(@Nullable T value) {
        this.value = value;
    }

    public static <T> Optional<T> of(@Nullable T value) {
        return new Optional<>(value);
    }

    @Nullable
    public T get() {
        return value;
    }
}
