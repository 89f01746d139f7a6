// Stands in for the core of the Smaato SDK's flow library (a reactive-streams style library that no registry
// serves): the base of every flow, offering the operators of this package.
package com.smaato.sdk.core.flow;

import androidx.annotation.NonNull;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public abstract class Flow<T> implements Publisher<T> {

    abstract void subscribeActual(@NonNull Subscriber<? super T> subscriber);

    @Override
    public final void subscribe(@NonNull Subscriber<? super T> subscriber) {
        if (subscriber == null) {
            throw new NullPointerException("subscriber is null");
        }
        subscribeActual(subscriber);
    }

    /** Ends ErrorCallable's call with a NullPointerException when it holds no error to hand on. */
    static void callableError(Throwable error) {
        if (error == null) {
            throw new NullPointerException("The error is null");
        }
    }

    @SafeVarargs
    public static <T> Flow<T> fromArray(@NonNull T... items) {
        return new ArrayFlow<>(items);
    }

    public static <T> Flow<T> fromCallable(@NonNull Callable<T> callable) {
        return new CallableFlow<>(callable);
    }

    public static <T> Flow<T> fromAction(@NonNull Action0 action) {
        return new FromActionFlow<>(action);
    }

    public static <T> Flow<T> create(@NonNull Action1<Emitter<? super T>> source) {
        return new EmitterFlow<>(source);
    }

    public static <T> Flow<T> empty() {
        return new EmptyFlow<>();
    }

    @SuppressWarnings("unchecked")
    public static <T> Flow<T> error(@NonNull Throwable error) {
        return new ErrorFlow<>(new ErrorCallable(error));
    }

    @SafeVarargs
    public static <T> Flow<T> concatArray(@NonNull Publisher<? extends T>... sources) {
        return new ConcatArrayFlow<>(sources);
    }

    public final Flow<T> switchIfEmpty(@NonNull Callable<? extends Publisher<? extends T>> next) {
        return new ConcatFlow<>(this, next);
    }

    public final Flow<T> filter(@NonNull Predicate1<? super T> predicate) {
        return new FilterFlow<>(this, predicate);
    }

    public final <U> Flow<U> flatMap(@NonNull Function1<? super T, ? extends Publisher<? extends U>> mapper) {
        return new FlatMapFlow<>(this, mapper);
    }

    public final Flow<T> distinct() {
        return new DistinctFlow<>(this, FlowUtil.identity());
    }

    public final Flow<T> distinctUntilChanged() {
        return new DistinctUntilChangedFlow<>(this, FlowUtil.identity());
    }

    public final Flow<T> first() {
        return new FirstFlow<>(this);
    }

    public final Flow<T> startWith(@NonNull T value) {
        return new StartWithFlow<>(this, value);
    }

    public final Flow<T> replay(long bufferSize) {
        return new ReplayFlow<>(this, bufferSize);
    }

    public final Flow<T> onErrorResumeNext(
            @NonNull Function1<? super Throwable, ? extends Publisher<? extends T>> fallback) {
        return new ResumeOnErrorFlow<>(this, fallback);
    }

    public final Flow<T> doOnNext(@NonNull Action1<? super T> action) {
        return new DoOnEachFlow<>(this, action, FlowUtil.emptyConsumer(), FlowUtil.emptyAction());
    }

    public final Flow<T> doOnError(@NonNull Action1<? super Throwable> action) {
        return new DoOnEachFlow<>(this, FlowUtil.emptyConsumer(), action, FlowUtil.emptyAction());
    }

    public final Flow<T> doOnComplete(@NonNull Action0 action) {
        return new DoOnEachFlow<>(this, FlowUtil.emptyConsumer(), FlowUtil.emptyConsumer(), action);
    }

    public final Flow<T> doOnSubscribe(@NonNull Action1<? super Subscription> action) {
        return new DoOnLifecycleFlow<>(this, action, FlowUtil.emptyAction());
    }

    public final Flow<T> doOnTerminate(@NonNull Action0 action) {
        return new DoOnLifecycleFlow<>(this, FlowUtil.emptyConsumer(), action);
    }

    public final Flow<T> subscribeOn(@NonNull Executor executor) {
        return new SubscribeOnFlow<>(this, executor);
    }

    public final Flow<T> observeOn(@NonNull Executor executor) {
        return new ObserveOnFlow<>(this, executor);
    }

    /** Requests every item and hands the signals to the actions until the returned Disposable is disposed. */
    @NonNull
    public final Disposable subscribe(@NonNull Action1<? super T> onNext, @NonNull Action1<? super Throwable> onError,
                                      @NonNull Action0 onComplete) {
        DisposableSubscriber<T> subscriber = new DisposableSubscriber<>(new ActionSubscriber<>(onNext, onError, onComplete));
        subscribe(subscriber);
        return subscriber;
    }
}
