/*
 * Builds the stream that polls Firebase for the push token during device setup. A new poller is
 * made on each call, and polling is subscribed on the given scheduler. Success and failure are
 * each logged.
 */
package com.valdavex.location.tracker;

import rx.Observable;
import rx.Scheduler;
import rx.functions.Func0;

final class PushTokenFetchFactory implements Func0<Observable<String>> {

    private final DeviceSetupTask setup;
    private final Scheduler scheduler;

    PushTokenFetchFactory(DeviceSetupTask setup, Scheduler scheduler) {
        this.setup = setup;
        this.scheduler = scheduler;
    }

    @Override
    public final Observable<String> call() {
        return new FirebaseTokenPoller().pollToken()
                .subscribeOn(scheduler)
                .doOnNext(PushTokenObtainedAction.INSTANCE)
                .doOnError(PushTokenErrorAction.INSTANCE);
    }
}
