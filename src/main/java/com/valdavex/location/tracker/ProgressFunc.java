/*
 * Turns one indexed setup task into a progress stream: the task runs and emits nothing, then on
 * success the fraction of tasks done follows.
 */
package com.valdavex.location.tracker;

import android.util.Pair;

import java.util.ArrayList;

import rx.Completable;
import rx.Observable;
import rx.functions.Func1;

final class ProgressFunc implements Func1<Pair<Completable, Integer>, Observable<Float>> {
    private final ArrayList<Completable> tasks;

    ProgressFunc(ArrayList<Completable> tasks) {
        this.tasks = tasks;
    }

    @Override
    public Observable<Float> call(Pair<Completable, Integer> pair) {
        // Index is zero-based, so with 3 tasks the values are 1/3, 2/3 and 1.0; a failing task
        // emits no fraction.
        final float progressIndex = pair.second + 1.0f;
        return pair.first.<Float>toObservable()
            .concatWith(Observable.just(progressIndex / tasks.size()));
    }
}
