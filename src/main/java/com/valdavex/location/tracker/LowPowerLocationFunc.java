/*
 * Maps any trigger to one low-power location fix. Updates are requested at low-power priority and
 * the first fix the fetcher calls fresh is taken. The stream fails if none comes within 10
 * seconds.
 */
package com.valdavex.location.tracker;

import android.location.Location;

import com.google.android.gms.location.LocationRequest;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

public final class LowPowerLocationFunc implements Func1<Object, Observable<Location>> {

    private final LocationFetcher fetcher;

    public LowPowerLocationFunc(LocationFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public final Observable<Location> call(Object ignored) {
        return fetcher.requestLocations(LocationRequest.PRIORITY_LOW_POWER)
                .first(fetcher::isFresh)
                .timeout(10, TimeUnit.SECONDS)
                .doOnNext(LowPowerFoundAction.INSTANCE)
                .doOnError(LowPowerErrorAction.INSTANCE);
    }
}
