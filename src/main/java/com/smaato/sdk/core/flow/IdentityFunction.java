/*
 * Singleton function that returns its argument unchanged; FlowUtil.identity hands it out with
 * typed generics.
 */
package com.smaato.sdk.core.flow;

public final class IdentityFunction implements Function1 {

    public static final IdentityFunction INSTANCE = new IdentityFunction();

    private IdentityFunction() {
    }

    @Override
    public Object apply(final Object t) throws Throwable {
        return t;
    }
}
