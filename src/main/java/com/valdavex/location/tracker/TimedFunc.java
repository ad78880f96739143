/*
 * Resource-to-observable step for Observable.using in the timing helper. Given the start time as
 * the resource, it returns the source with hooks that report the elapsed time on completion or on
 * error.
 */
package com.valdavex.location.tracker;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Action2;
import rx.functions.Func1;

final class TimedFunc<T> implements Func1<Long, Observable<T>> {

    private final Observable<T> source;
    private final Action1<Long> onComplete;
    private final Action2<Long, Throwable> onError;

    TimedFunc(Observable<T> source, Action1<Long> onComplete, Action2<Long, Throwable> onError) {
        this.source = source;
        this.onComplete = onComplete;
        this.onError = onError;
    }

    @Override
    public final Observable<T> call(Long startTime) {
        // The hooks are attached on each call, so every subscription is timed from its own start
        // value.
        return source
                .doOnCompleted(new OnCompletedTimer<>(onComplete, startTime))
                .doOnError(new OnErrorTimer<>(onError, startTime));
    }
}
