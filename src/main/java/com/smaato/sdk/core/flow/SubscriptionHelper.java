package com.smaato.sdk.core.flow;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Utility class to help with the implementation of standard Subscriber functionality such as
 * validation, request accounting and cancellation behavior.
 */
abstract class SubscriptionHelper {

    private SubscriptionHelper() {
    }

    /**
     * Handed out with an immediate terminal event; it still rejects non-positive requests by
     * throwing.
     */
    static final Subscription VALIDATING_EMPTY = new Subscription() {
        @Override
        public void request(long n) {
            if (n <= 0) {
                throw new IllegalArgumentException("§3.9 violated: request amount is negative [" + n + "]");
            }
        }

        @Override
        public void cancel() {
        }
    };

    /**
     * Sentinel stored by cancel to mark a reference as cancelled.
     */
    private static final Subscription NOOP_SUBSCRIPTION = new Subscription() {
        @Override
        public void cancel() {

        }

        @Override
        public void request(long n) {

        }
    };

    /**
     * Sets the Subscription once and returns true if successful, false
     * if the field contained a subscription already.
     *
     * @param requiredSubscription the reference holding the current subscription
     * @param newSubscription      the new subscription
     * @return true if successful, false if the target was not empty
     */
    static boolean setOnce(@NonNull AtomicReference<Subscription> requiredSubscription, @NonNull Subscription newSubscription) {
        // Only the first subscription is kept; a later one is cancelled at once. After cancel the
        // reference holds the sentinel, so every later subscription is cancelled.
        if (requiredSubscription.compareAndSet(null, newSubscription)) {
            return true;
        }
        newSubscription.cancel();
        return false;
    }

    /**
     * Atomically adds the positive value n to the requested value in the AtomicLong and
     * caps the result at Long.MAX_VALUE.
     *
     * @param requested the atomic tracking the outstanding requests
     * @param n         the delta to add, must be positive (not verified)
     */
    static void addRequested(@NonNull AtomicLong requested, final long n) {
        for (; ; ) {
            long r = requested.get();
            // Long.MAX_VALUE means unbounded demand and is never changed.
            if (Long.MAX_VALUE == r) {
                return;
            }
            // A lost compareAndSet race retries with a fresh read.
            long u = addCap(r, n);
            if (requested.compareAndSet(r, u)) {
                return;
            }
        }
    }

    /**
     * Check if the given request amount is &gt; 0 or calls the
     * subscriber's onError with an IllegalArgumentException.
     *
     * @param n the request amount to validate
     * @return true if valid, false if invalid
     */
    static boolean validate(@NonNull Subscriber<?> subscriber, long n) {
        if (n <= 0) {
            subscriber.onError(new IllegalArgumentException("§3.9 violated: request amount is negative [" + n + "]"));
            return false;
        }
        return true;
    }

    /**
     * Atomically subtract the given number (positive, not validated) from the target field,
     * leaving it unchanged if the current value is {@link Long#MAX_VALUE}.
     *
     * @param requested the target field
     * @param n         the subtraction amount
     * @throws IllegalStateException if n is greater than the current value
     */
    static void produced(@NonNull AtomicLong requested, final long n) {
        for (; ; ) {
            long current = requested.get();
            if (current == Long.MAX_VALUE) {
                return;
            }
            // Producing more than was requested breaks the request accounting and throws.
            long update = current - n;
            if (update < 0L) {
                throw new IllegalStateException("More produced than requested: " + update);
            }

            if (requested.compareAndSet(current, update)) {
                return;
            }
        }
    }

    private static long addCap(long a, long b) {
        // On overflow the sum wraps negative, so it is capped. E.g. Long.MAX_VALUE - 1 plus 5
        // becomes Long.MAX_VALUE.
        long res = a + b;
        if (res < 0L) {
            return Long.MAX_VALUE;
        }
        return res;
    }

    static void error(@NonNull Subscriber<?> subscriber, @NonNull Throwable throwable) {
        // A subscriber must receive onSubscribe before any terminal event.
        subscriber.onSubscribe(VALIDATING_EMPTY);
        subscriber.onError(throwable);
    }

    static void complete(@NonNull Subscriber<?> actual) {
        actual.onSubscribe(VALIDATING_EMPTY);
        actual.onComplete();
    }

    static void cancel(@NonNull AtomicReference<Subscription> reference) {
        // A cheap read first; getAndSet then ensures only one caller cancels the previous
        // subscription. Null means nothing was set yet, so nothing is cancelled.
        Subscription current = reference.get();
        if (NOOP_SUBSCRIPTION != current) {
            current = reference.getAndSet(NOOP_SUBSCRIPTION);
            if (NOOP_SUBSCRIPTION != current && null != current) {
                current.cancel();
            }
        }
    }
}
