/*
 * Subscription body that asks the API for location updates since the stored last update time, on
 * the IO scheduler, and logs the result. It applies each batch on the main thread through
 * LocationUpdateApplier and forwards errors and completion to the emitter.
 */
package com.valdavex.location.tracker;

import rx.Emitter;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

final class LocationUpdatesSubscriber implements Action1 {
    private final ContactTracker tracker;
    private final TrackedDeviceList contacts;

    LocationUpdatesSubscriber(ContactTracker tracker, TrackedDeviceList contacts) {
        this.tracker = tracker;
        this.contacts = contacts;
    }

    public final void call(Object emitter) {
        // The stored time is read when each subscription starts, so a new subscription uses
        // whatever the previous apply saved.
        this.tracker.apiClient.getLocationUpdates(this.tracker.authStore.getLastContactUpdateTime())
                .subscribeOn(Schedulers.io())
                .doOnNext(LocationUpdatesLogger.INSTANCE)
                .doOnError(LocationUpdatesErrorLogger.INSTANCE)
                .observeOn(this.tracker.mainScheduler)
                .subscribe(new LocationUpdateApplier(this.tracker, this.contacts), (Action1<Throwable>) ((Emitter) emitter)::onError, EmitterCompletionAction.create((Emitter) emitter));
    }
}
