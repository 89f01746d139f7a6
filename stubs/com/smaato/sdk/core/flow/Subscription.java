// Stands in for the core of the Smaato SDK's flow library (a reactive-streams style library that no registry serves):
// demand and cancellation between a flow and its subscriber.
package com.smaato.sdk.core.flow;

public interface Subscription {
    void request(long n);

    void cancel();
}
