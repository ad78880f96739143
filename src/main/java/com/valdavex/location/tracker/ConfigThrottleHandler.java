/*
 * Error fallback for the remote config fetch: a throttled fetch becomes an empty stream that
 * completes without emitting, while any other error is passed on unchanged and fails the step.
 */
package com.valdavex.location.tracker;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigFetchThrottledException;

import rx.Observable;
import rx.functions.Func1;

final class ConfigThrottleHandler implements Func1<Throwable, Observable<Void>> {
    static final Func1<Throwable, Observable<Void>> INSTANCE = new ConfigThrottleHandler();

    private ConfigThrottleHandler() {
    }

    @Override
    public Observable<Void> call(Throwable throwable) {
        // An empty stream means ConfigLoadedAction is skipped and activate is not called, yet the
        // setup step still completes.
        if (throwable instanceof FirebaseRemoteConfigFetchThrottledException) {
            // ignore remote config fetch throttling
            return Observable.empty();
        }
        return Observable.error(throwable);
    }
}
