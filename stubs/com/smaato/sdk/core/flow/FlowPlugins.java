// Stands in for the core of the Smaato SDK's flow library (a reactive-streams style library that no registry serves):
// errors that can no longer reach a subscriber go to the thread's uncaught-exception handler.
package com.smaato.sdk.core.flow;

final class FlowPlugins {
    private FlowPlugins() {
    }

    static void onError(Throwable error) {
        Thread thread = Thread.currentThread();
        thread.getUncaughtExceptionHandler().uncaughtException(thread, error);
    }
}
