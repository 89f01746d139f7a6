/*
 * Subscribes each downstream subscriber to upstream separately, keeping the last bufferSize items
 * seen by any of those subscriptions in one shared buffer. A new subscriber first gets the
 * buffered items and, if an earlier subscription has already ended, that end. After that it gets
 * live items from its own upstream subscription, unless the replay included the end. The shared
 * terminated flag and terminalError record the ends so that later subscribers can replay them.
 */
package com.smaato.sdk.core.flow;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

class ReplayFlow<T> extends Flow<T> {

    private final Publisher<T> upstream;
    private final long bufferSize;
    /**
     * Shared by all subscriptions, so items from different subscriptions are appended to it in
     * arrival order.
     */
    private final Queue<T> buffer;

    private volatile boolean terminated;
    private volatile Throwable terminalError;

    ReplayFlow(final Publisher<T> upstream, final long bufferSize) {
        this.upstream = upstream;
        this.bufferSize = bufferSize;
        this.buffer = new ConcurrentLinkedQueue<>();
    }

    @Override
    void subscribeActual(@NonNull Subscriber<? super T> downstream) {

        upstream.subscribe(new ReplaySubscriber(downstream));
    }

    private class ReplaySubscriber implements Subscriber<T> {

        private final Subscriber<? super T> downstream;
        // This subscriber's own end: its upstream terminated, or the flow had already ended when it
        // subscribed. Another subscriber's end leaves it running.
        private volatile boolean ended;

        ReplaySubscriber(final Subscriber<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onComplete() {
            if (ended) {
                return;
            }
            downstream.onComplete();
            ended = true;
            // Recorded in the shared fields so later subscribers replay this end.
            terminated = true;
        }

        @Override
        public void onError(@NonNull final Throwable e) {
            if (ended) {
                return;
            }
            downstream.onError(e);
            ended = true;
            terminated = true;
            terminalError = e;
        }

        @Override
        public void onNext(@NonNull final T t) {
            if (ended) {
                return;
            }

            boolean offered;

            try {
                // For example, bufferSize 2 holding A and B: C removes A and is appended, leaving
                // B and C. With bufferSize 0, the first item calls remove on an empty queue, which
                // throws NoSuchElementException, and that exception goes downstream as an error.
                if (buffer.size() >= bufferSize) {
                    buffer.remove();
                }
                offered = buffer.offer(t);
            } catch (Throwable ex) {
                Exceptions.handle(ex);
                downstream.onError(ex);
                return;
            }

            // ConcurrentLinkedQueue.offer returns true for any non-null item, so a buffered item
            // is always forwarded.
            if (offered) {
                downstream.onNext(t);
            }
        }

        @Override
        public void onSubscribe(@NonNull final Subscription subscription) {
            // What was buffered before this subscription, and whether the flow had ended: a request
            // made in downstream's onSubscribe runs the live items (and the end) at once.
            List<T> replayed = new ArrayList<>(buffer);
            boolean ended = terminated;
            this.ended = ended;
            Throwable error = terminalError;
            downstream.onSubscribe(subscription);

            for (T element : replayed) {
                downstream.onNext(element);
            }

            // The end seen at subscribe time goes out after the replay; ended, set above, makes
            // this subscriber drop later upstream signals.
            if (ended) {
                if (error != null) {
                    downstream.onError(error);
                } else {
                    downstream.onComplete();
                }
            }
        }
    }
}
