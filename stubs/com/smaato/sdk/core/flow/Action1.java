// Stands in for the core of the Smaato SDK's flow library (a reactive-streams style library that no registry serves).
package com.smaato.sdk.core.flow;

public interface Action1<T> {
    void invoke(T t);
}
