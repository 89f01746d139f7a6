/*
 * Drops a value when its selected key equals the key of the value just before it, and forwards it
 * otherwise, so only consecutive repeats are removed. Keys are compared with Objects.equals. The
 * upstream subscription goes straight downstream, and each dropped value is replaced by an extra
 * request of one. A selector failure ends the stream with onError after Exceptions.handle.
 */
package com.smaato.sdk.core.flow;

import androidx.annotation.NonNull;

class DistinctUntilChangedFlow<T, K> extends Flow<T> {

    @NonNull
    private final Publisher<T> source;
    @NonNull
    private final Function1<? super T, K> keySelector;

    DistinctUntilChangedFlow(@NonNull Publisher<T> source, @NonNull Function1<? super T, K> keySelector) {
        this.source = source;
        this.keySelector = keySelector;
    }

    @Override
    void subscribeActual(@NonNull Subscriber<? super T> subscriber) {
        source.subscribe(new DistinctUntilChangedSubscriber<>(subscriber, keySelector));
    }

    private static class DistinctUntilChangedSubscriber<T, K> implements Subscriber<T> {

        @NonNull
        private final Subscriber<? super T> downstream;
        @NonNull
        private final Function1<? super T, K> keySelector;

        // state
        private volatile K lastKey;
        private Subscription upstream;

        DistinctUntilChangedSubscriber(@NonNull Subscriber<? super T> downstream, @NonNull Function1<? super T, K> keySelector) {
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
            K key;
            try {
                key = keySelector.apply(t);
            } catch (Throwable e) {
                Exceptions.handle(e);
                downstream.onError(e);
                return;
            }
            // E.g. keys a, a, b, a forward the first, third and fourth values: only the second
            // matches the key before it.
            if (!java.util.Objects.equals(lastKey, key)) {
                downstream.onNext(t);
            } else {
                // A dropped value used up one unit of demand, so one more is asked for.
                upstream.request(1);
            }
            // Updated after every value, dropped or not, so the comparison is always against the
            // immediately preceding key.
            lastKey = key;
        }


        @Override
        public void onSubscribe(@NonNull Subscription subscription) {
            upstream = subscription;
            downstream.onSubscribe(subscription);
        }
    }
}
