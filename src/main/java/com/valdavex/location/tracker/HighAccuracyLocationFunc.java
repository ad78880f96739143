/*
 * Maps any trigger to one high-accuracy location fix. Updates are requested at high-accuracy
 * priority and the first fix the fetcher calls fresh is taken. The stream fails if no fix arrives
 * within 20 seconds; the found fix and any error are passed to their logging actions.
 */
package com.valdavex.location.tracker;

import android.location.Location;

import com.google.android.gms.location.LocationRequest;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

public final class HighAccuracyLocationFunc implements Func1<Object, Observable<Location>> {

    private final LocationFetcher fetcher;

    public HighAccuracyLocationFunc(LocationFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public final Observable<Location> call(Object ignored) {
        return fetcher.requestLocations(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .first(fetcher::isFresh)
                .timeout(20, TimeUnit.SECONDS)
                .doOnNext(HighAccuracyFoundAction.INSTANCE)
                .doOnError(HighAccuracyErrorAction.INSTANCE);
    }
}
