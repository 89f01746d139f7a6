// Stand-in for com.google.firebase.components.Preconditions (part of a Firebase AAR): the null check.
package com.google.firebase.components;

public final class Preconditions {

    private Preconditions() {
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
