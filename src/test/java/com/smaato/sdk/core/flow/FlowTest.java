package com.smaato.sdk.core.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class FlowTest {

    /** Records the signals of a flow; asks for {@code initial} items on subscribe (none for 0). */
    private static final class Recorder<T> implements Subscriber<T> {
        final List<Object> events = new ArrayList<>();
        final long initial;
        Subscription subscription;
        volatile String thread;

        Recorder(long initial) {
            this.initial = initial;
        }

        @Override public void onSubscribe(Subscription s) {
            subscription = s;
            if (initial > 0) {
                s.request(initial);
            }
        }
        @Override public synchronized void onNext(T t) {
            thread = Thread.currentThread().getName();
            events.add(t);
        }
        @Override public synchronized void onError(Throwable e) {
            events.add("error:" + e.getMessage());
        }
        @Override public synchronized void onComplete() {
            events.add("done");
        }
    }

    private static <T> List<Object> all(Flow<T> flow) {
        Recorder<T> recorder = new Recorder<>(Long.MAX_VALUE);
        flow.subscribe(recorder);
        return recorder.events;
    }

    private static <T> Recorder<T> take(long n, Flow<T> flow) {
        Recorder<T> recorder = new Recorder<>(n);
        flow.subscribe(recorder);
        return recorder;
    }

    @Test
    public void filterFlatMapAndDistinct() {
        assertEquals(Arrays.asList(1, 10, 3, 30, "done"), all(Flow.fromArray(1, 2, 3, 4)
                .filter(x -> x % 2 == 1).flatMap(x -> Flow.fromArray(x, x * 10))));
        assertEquals(Arrays.asList("a", "b", "done"), all(Flow.fromArray("a", "b", "a").distinct()));
        assertEquals(Arrays.asList("a", "b", "a", "done"), all(Flow.fromArray(
                "a", new String("a"), "b", "a").distinctUntilChanged()));
    }

    @Test
    public void droppedValuesLeaveTheDemandForLaterOnes() {
        assertEquals(Arrays.asList(1, 3), take(2, Flow.fromArray(1, 2, 3, 4).filter(x -> x != 2)).events);
        assertEquals(Arrays.asList(1, 3), take(2, Flow.fromArray(1, 1, 3, 4).distinct()).events);
        assertEquals(Arrays.asList(1, 3), take(2, Flow.fromArray(1, 1, 3, 4).distinctUntilChanged()).events);
    }

    @Test
    public void flatMapKeepsQueuedValuesAndStopsAfterAnError() {
        Recorder<Integer> slow = take(1, Flow.fromArray(1).flatMap(x -> Flow.fromArray(x, x * 10)));
        assertEquals(Arrays.asList(1), slow.events);
        slow.subscription.request(1);
        assertEquals(Arrays.asList(1, 10, "done"), slow.events);

        Subject<Integer> inner = Subject.create();
        Recorder<Integer> failed = take(Long.MAX_VALUE, Flow.fromArray(1, 2).flatMap(x -> {
            if (x == 2) {
                throw new IllegalStateException("map");
            }
            return inner;
        }));
        inner.onNext(5);
        assertEquals(Arrays.asList("error:map"), failed.events);
    }

    @Test
    public void concatStartWithAndFirst() {
        assertEquals(Arrays.asList(1, 2, 3, "done"),
                all(Flow.concatArray(Flow.fromArray(1, 2), Flow.empty(), Flow.fromCallable(() -> 3))));
        assertEquals(Arrays.asList(0, "done"), all(Flow.<Integer>empty().startWith(0)));
        assertEquals(Arrays.asList(0, 9, "done"),
                all(Flow.<Integer>empty().switchIfEmpty(() -> Flow.fromArray(9)).startWith(0)));
        assertEquals(Arrays.asList(7, "done"), all(Flow.fromArray(7, 8).first()));
        assertEquals(Arrays.asList(0), take(1, Flow.fromArray(1, 2).startWith(0)).events);
    }

    @Test
    public void errorsResumeAndRunTheirSideEffects() {
        List<Object> seen = new ArrayList<>();
        assertEquals(Arrays.asList(5, "done"), all(Flow.<Integer>error(new IllegalStateException("boom"))
                .doOnError(e -> seen.add(e.getMessage())).onErrorResumeNext(e -> Flow.fromArray(5))));
        assertEquals(Arrays.asList("error:bad", "error:bad"), Arrays.asList(
                all(Flow.fromCallable(() -> { throw new Exception("bad"); })).get(0),
                all(Flow.fromArray(1).doOnNext(x -> { throw new IllegalArgumentException("bad"); })).get(0)));
        assertEquals(Arrays.asList("done"), all(Flow.fromAction(() -> seen.add("action")).doOnTerminate(() -> seen.add("end"))));
        assertEquals(Arrays.asList("boom", "action", "end"), seen);
    }

    @Test
    public void fromActionRunsOnceAndNotAfterCancel() {
        List<Object> runs = new ArrayList<>();
        Recorder<Object> twice = take(1, Flow.fromAction(() -> runs.add("run")));
        twice.subscription.request(1);
        Recorder<Object> cancelled = take(0, Flow.fromAction(() -> runs.add("run")));
        cancelled.subscription.cancel();
        cancelled.subscription.request(1);
        assertEquals(Arrays.asList("run"), runs);
        assertEquals(Arrays.asList("done"), twice.events);
        assertEquals(Arrays.asList(), cancelled.events);
    }

    @Test
    public void emitterAndActionSubscriberFollowDemandAndDispose() {
        List<Emitter<? super String>> emitters = new ArrayList<>();
        Flow<String> flow = Flow.create(emitters::add);
        Recorder<String> recorder = new Recorder<>(1);
        flow.subscribe(recorder);
        emitters.get(0).onNext("a");
        emitters.get(0).onNext("b");
        emitters.get(0).onComplete();
        assertEquals(Arrays.asList("a"), recorder.events);
        recorder.subscription.request(1);
        assertEquals(Arrays.asList("a", "b", "done"), recorder.events);

        List<Object> got = new ArrayList<>();
        Disposable disposable = flow.subscribe(got::add, e -> got.add(e), () -> got.add("done"));
        emitters.get(1).onNext("x");
        disposable.dispose();
        emitters.get(1).onNext("y");
        assertEquals(Arrays.asList("x"), got);
    }

    @Test
    public void subjectsAndReplay() {
        Subject<String> publish = Subject.create();
        Recorder<String> early = new Recorder<>(Long.MAX_VALUE);
        publish.subscribe(early);
        publish.onNext("a");
        Recorder<String> late = new Recorder<>(Long.MAX_VALUE);
        publish.subscribe(late);
        publish.onNext("b");
        assertEquals(Arrays.asList("a", "b"), early.events);
        assertEquals(Arrays.asList("b"), late.events);
        assertEquals("b", publish.lastValue().get());

        Subject<String> failed = Subject.create();
        failed.onError(new IllegalStateException("gone"));
        assertEquals(Arrays.asList("error:gone"), all(failed));

        Subject<Integer> replay = Subject.createReplay(2);
        replay.onNext(1);
        replay.onNext(2);
        replay.onNext(3);
        replay.onComplete();
        assertEquals(Arrays.asList(2, 3, "done"), all(replay));

        Flow<Integer> replayed = Flow.fromArray(1, 2, 3).replay(2);
        assertEquals(Arrays.asList(1, 2, 3, "done"), all(replayed));
        assertEquals(Arrays.asList(2, 3, "done"), all(replayed));

        List<Emitter<? super Integer>> emitters = new ArrayList<>();
        Flow<Integer> shared = Flow.<Integer>create(emitters::add).replay(2);
        Recorder<Integer> first = take(Long.MAX_VALUE, shared);
        Recorder<Integer> second = take(Long.MAX_VALUE, shared);
        for (Emitter<? super Integer> emitter : emitters) {
            emitter.onNext(1);
            emitter.onComplete();
        }
        assertEquals(Arrays.asList(1, "done"), first.events);
        assertEquals(Arrays.asList(1, "done"), second.events);
    }

    @Test
    public void subscribeOnAndObserveOnMoveWorkToTheExecutor() throws Exception {
        ExecutorService executor = Executors.newSingleThreadExecutor(r -> new Thread(r, "flow-worker"));
        try {
            Recorder<Integer> upstream = new Recorder<>(Long.MAX_VALUE);
            Flow.fromArray(1, 2).subscribeOn(executor).subscribe(upstream);
            Subject<Integer> subject = Subject.create();
            Recorder<Integer> observed = new Recorder<>(1);
            subject.observeOn(executor).subscribe(observed);
            subject.onNext(1);
            subject.onNext(2);
            executor.submit(() -> { }).get(5, TimeUnit.SECONDS);
            assertEquals(Arrays.asList(1, 2, "done"), upstream.events);
            assertEquals("flow-worker", upstream.thread);
            assertEquals(Arrays.asList(1), observed.events);
            assertEquals("flow-worker", observed.thread);
            assertNotEquals(Thread.currentThread().getName(), observed.thread);

            observed.subscription.request(1);
            executor.submit(() -> { }).get(5, TimeUnit.SECONDS);
            assertEquals(Arrays.asList(1, 2), observed.events);
        } finally {
            executor.shutdownNow();
        }
        assertTrue(executor.awaitTermination(5, TimeUnit.SECONDS));
    }
}
