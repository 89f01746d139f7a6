// Stands in for the core of the Smaato SDK's flow library (a reactive-streams style library that no registry serves):
// rethrows the errors a flow must not swallow.
package com.smaato.sdk.core.flow;

final class Exceptions {
    private Exceptions() {
    }

    static void handle(Throwable t) {
        if (t instanceof VirtualMachineError) {
            throw (VirtualMachineError) t;
        }
        if (t instanceof LinkageError) {
            throw (LinkageError) t;
        }
    }
}
