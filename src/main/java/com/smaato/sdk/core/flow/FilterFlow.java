/*
 * Forwards only the upstream values that pass the predicate. The upstream subscription goes
 * straight to the downstream, so requests reach the source unchanged, and each rejected value is
 * replaced by a request for one more, so the downstream still gets as many values as it asked for
 * when enough pass. A predicate that throws ends the stream with onError after Exceptions.handle.
 */
package com.smaato.sdk.core.flow;

import androidx.annotation.NonNull;

class FilterFlow<T> extends Flow<T> {

    @NonNull
    private final Publisher<T> source;
    @NonNull
    private final Predicate1<? super T> predicate;

    FilterFlow(@NonNull Publisher<T> source, @NonNull Predicate1<? super T> predicate) {
        this.source = source;
        this.predicate = predicate;
    }

    @Override
    void subscribeActual(@NonNull Subscriber<? super T> subscriber) {
        source.subscribe(new FilterSubscriber<>(subscriber, predicate));
    }

    private static class FilterSubscriber<T, K> implements Subscriber<T> {

        @NonNull
        private final Subscriber<? super T> downstream;
        @NonNull
        private final Predicate1<? super T> predicate;
        private Subscription upstream;

        FilterSubscriber(@NonNull Subscriber<? super T> downstream, @NonNull Predicate1<? super T> predicate) {
            this.downstream = downstream;
            this.predicate = predicate;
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
            boolean shouldPublishNext;
            try {
                shouldPublishNext = predicate.test(t);
            } catch (Throwable e) {
                Exceptions.handle(e);
                downstream.onError(e);
                return;
            }
            // E.g. keeping even numbers with a request of 2 over 1, 2, 3, 4: values 1 and 3 each
            // trigger request(1), and 2 and 4 are forwarded.
            if (shouldPublishNext) {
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
