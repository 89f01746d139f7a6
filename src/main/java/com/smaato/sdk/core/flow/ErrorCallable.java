/*
 * A Callable that, when called, passes the stored error to Flow.callableError and returns that
 * same error as its result.
 */
package com.smaato.sdk.core.flow;

import java.util.concurrent.Callable;

public final class ErrorCallable implements Callable {

    private final Throwable error;

    public ErrorCallable(Throwable error) {
        this.error = error;
    }

    @Override
    public Object call() throws Exception {
        Throwable error = this.error;
        Flow.callableError(error);
        return error;
    }
}
