// Stand-in for Firebase components' Preconditions (firebase-components, an AAR): the one check the code calls.
package com.google.firebase.components;

import java.util.Objects;

public final class Preconditions {
    private Preconditions() {
    }

    public static <T> T checkNotNull(T reference) {
        return Objects.requireNonNull(reference);
    }
}
