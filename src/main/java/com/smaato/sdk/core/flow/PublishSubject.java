/*
 * Broadcasts items to the subscribers registered when each item arrives, with no buffering, so a
 * subscriber sees only items sent after it joined. A terminal signal goes to each registered
 * subscriber, clears the list and is remembered. A subscriber arriving later gets the stored
 * error, or a completion, right after onSubscribe. The last item delivered to at least one
 * subscriber is kept for lastValue, and requests are only validated, never used to limit delivery.
 */
package com.smaato.sdk.core.flow;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.util.Optional;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

class PublishSubject<T> extends Subject<T> {

    private Queue<PublishSubscription<? super T>> observers = new ConcurrentLinkedQueue<>();

    private volatile boolean terminated;
    private volatile T latestValue;
    private volatile Throwable terminalError;

    @NonNull
    @Override
    public Optional<T> lastValue() {
        // latestValue stays null until an item has reached at least one subscriber.
        return Optional.of(latestValue);
    }

    @Override
    public void onComplete() {
        if (terminated) {
            return;
        }

        for (PublishSubscription<? super T> s : observers) {
            s.emitComplete();
        }
        observers.clear();
        terminated = true;
    }

    @Override
    public void onError(@NonNull Throwable e) {
        if (terminated) {
            return;
        }

        // Reached only when an error is stored but terminated is not yet set, as while another
        // onError is still notifying subscribers; the newer error goes to FlowPlugins.onError.
        if (terminalError != null) {
            FlowPlugins.onError(e);
            return;
        }

        terminalError = e;
        for (PublishSubscription<? super T> s : observers) {
            s.emitError(e);
        }
        observers.clear();
        terminated = true;
    }

    @Override
    public void onNext(@NonNull T t) {
        if (terminated) {
            return;
        }

        for (PublishSubscription<? super T> s : observers) {
            // Written inside the loop, so an item sent while no subscriber is registered leaves
            // latestValue unchanged.
            latestValue = t;
            s.emitValue(t);
        }
    }

    @Override
    void subscribeActual(@NonNull Subscriber<? super T> downstream) {
        PublishSubscription<T> sub = new PublishSubscription<>(downstream);
        // onSubscribe comes first, so a subscriber always has its subscription before any terminal
        // signal is replayed below.
        downstream.onSubscribe(sub);
        try {
            if (terminated) {
                if (terminalError != null) {
                    sub.emitError(terminalError);
                } else {
                    sub.emitComplete();
                }
            } else {
                // A registered subscriber gets items from the next onNext on; earlier items are
                // not replayed.
                observers.add(sub);
            }
        } catch (Throwable e) {
            Exceptions.handle(e);
            // A subscriber whose replayed terminal callback throws is then sent that exception as
            // an error.
            downstream.onError(e);
        }
    }

    private static class PublishSubscription<T> implements Subscription {

        private final Subscriber<? super T> downstream;

        PublishSubscription(Subscriber<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void cancel() {
        }

        public void emitValue(@NonNull T value) {
            downstream.onNext(value);
        }

        @Override
        public void request(long n) {
            // Demand is only validated; emitValue delivers whatever the requested amount.
            SubscriptionHelper.validate(downstream, n);
        }

        public void emitError(@NonNull Throwable e) {
            downstream.onError(e);
        }

        public void emitComplete() {
            downstream.onComplete();
        }
    }
}
