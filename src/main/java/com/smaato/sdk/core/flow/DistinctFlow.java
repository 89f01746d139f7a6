/*
 * Passes on each upstream value whose key, produced by the key selector, has not been seen before
 * in the same subscription, and drops repeats. The upstream subscription is handed straight to the
 * downstream, so downstream requests reach the source unchanged, and each dropped value is made up
 * for with an extra request of one. A failure in the selector or in adding the key ends the stream
 * with onError after Exceptions.handle.
 */
package com.smaato.sdk.core.flow;

import androidx.annotation.NonNull;

import java.util.HashSet;
import java.util.Set;

class DistinctFlow<T, K> extends Flow<T> {

    @NonNull
    private final Publisher<T> source;
    @NonNull
    private final Function1<? super T, K> keySelector;

    DistinctFlow(@NonNull Publisher<T> source, @NonNull Function1<? super T, K> keySelector) {
        this.source = source;
        this.keySelector = keySelector;
    }

    @Override
    void subscribeActual(@NonNull Subscriber<? super T> subscriber) {
        source.subscribe(new DistinctSubscriber<>(subscriber, keySelector));
    }

    private static class DistinctSubscriber<T, K> implements Subscriber<T> {

        /**
         * Every key seen so far in this subscription; it is never cleared, so a key that comes
         * back later stays blocked. E.g. keys a, b, a forward only the first two values.
         */
        @NonNull
        private final Set<K> keys = new HashSet<>();
        @NonNull
        private final Subscriber<? super T> downstream;
        @NonNull
        private final Function1<? super T, K> keySelector;
        private Subscription upstream;

        DistinctSubscriber(@NonNull Subscriber<? super T> downstream, @NonNull Function1<? super T, K> keySelector) {
            this.downstream = downstream;
            this.keySelector = keySelector;
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public void onError(@NonNull Throwable t) {
            downstream.onError(t);
        }

        @Override
        public void onNext(@NonNull T t) {
            boolean wasNewKey;
            K key;
            try {
                key = keySelector.apply(t);
                // add returns false for a key already present; it sits inside the try because it
                // runs the key's hashCode and equals, which can throw.
                wasNewKey = keys.add(key);
            } catch (Throwable e) {
                Exceptions.handle(e);
                downstream.onError(e);
                return;
            }
            if (wasNewKey) {
                downstream.onNext(t);
            } else {
                // A dropped value used up one unit of demand, so one more is asked for.
                upstream.request(1);
            }
        }

        @Override
        public void onSubscribe(@NonNull Subscription subscription) {
            upstream = subscription;
            downstream.onSubscribe(subscription);
        }
    }
}
