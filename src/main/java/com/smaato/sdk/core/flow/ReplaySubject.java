/*
 * Acts as both subscriber and publisher: values pushed into onNext are kept in a bounded buffer
 * and sent at once to every current subscriber, and each new subscriber first gets the buffered
 * values and then, if the subject already ended, the stored terminal signal. Values are pushed
 * without regard to requests; a subscription's request only checks that the amount is positive and
 * cancel does nothing, so a subscriber stays listed until the subject terminates. Once done is
 * set, further signals are ignored.
 */
package com.smaato.sdk.core.flow;

import androidx.annotation.NonNull;

import com.smaato.sdk.core.util.Optional;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * {@link Subject} implementation that keeps up to {@code capacity} of the latest values and
 * replays them to every new subscriber.
 *
 * Terminal events received before a subscription are also replayed.
 *
 * @param <T> the output and input type
 */
class ReplaySubject<T> extends Subject<T> {
    // state
    private volatile boolean done;
    private volatile Throwable error;

    /**
     * Subscribers to this subject.
     */
    private Queue<ReplaySubscription<? super T>> subscribers = new ConcurrentLinkedQueue<>();
    /**
     * Buffer holding the values replayed to new subscribers
     */
    private final Queue<T> buffer = new ConcurrentLinkedQueue<>();

    /**
     * Upper bound on the buffer size; onNext evicts the oldest value before adding a new one once
     * this size is reached.
     */
    private final int capacity;

    // Holds the latest emitted value
    private volatile T latest;

    ReplaySubject(int capacity) {
        this.capacity = capacity;
    }

    @Override
    @NonNull
    public Optional<T> lastValue() {
        return Optional.of(this.latest);
    }

    @Override
    public void onComplete() {
        if (done) {
            return;
        }
        for (ReplaySubscription<? super T> p : subscribers) {
            p.emitComplete();
        }
        // Subscribers are dropped once they receive the terminal signal; later subscribers get it
        // from done and error in subscribeActual.
        subscribers.clear();
        done = true;
    }

    @Override
    public void onError(@NonNull Throwable e) {
        if (done) {
            return;
        }
        if (error != null) {
            FlowPlugins.onError(e);
        } else {
            error = e;
            for (ReplaySubscription<? super T> p : subscribers) {
                p.emitError(e);
            }
            subscribers.clear();
            done = true;
        }
    }

    @Override
    public void onNext(@NonNull T value) {
        if (done) {
            return;
        }
        boolean success;
        try {
            // E.g. with capacity 2, values 1, 2, 3 leave the buffer holding 2 and 3, which a later
            // subscriber receives in that order.
            if (buffer.size() >= capacity) {
                buffer.remove();
            }
            success = buffer.offer(value);
        } catch (Throwable ex) {
            Exceptions.handle(ex);
            onError(ex);
            return;
        }

        if (success) {
            latest = value;
            for (ReplaySubscription<? super T> p : subscribers) {
                p.emit(value);
            }
        }
    }

    @Override
    void subscribeActual(@NonNull Subscriber<? super T> subscriber) {
        ReplaySubscription<T> rp = new ReplaySubscription<>(subscriber);
        subscriber.onSubscribe(rp);
        try {
            for (T v : buffer) {
                rp.emit(v);
            }
            // The buffer is replayed before done is checked, so a subscriber joining after
            // termination still gets the retained values followed by the stored error or
            // completion.
            if (done) {
                if (error != null) {
                    rp.emitError(error);
                } else {
                    rp.emitComplete();
                }
            } else {
                subscribers.add(rp);
            }
        } catch (Throwable ex) {
            Exceptions.handle(ex);
            subscriber.onError(ex);
        }
    }

    private static class ReplaySubscription<T> implements Subscription {

        /**
         * The actual subscriber.
         */
        private final Subscriber<? super T> subscriber;

        ReplaySubscription(Subscriber<? super T> subscriber) {
            this.subscriber = subscriber;
        }

        final void emit(@NonNull T value) {
            subscriber.onNext(value);
        }

        @Override
        public void request(long n) {
            SubscriptionHelper.validate(subscriber, n);
        }

        @Override
        public void cancel() {
        }

        final void emitError(@NonNull Throwable error) {
            subscriber.onError(error);
        }

        final void emitComplete() {
            subscriber.onComplete();
        }
    }
}
