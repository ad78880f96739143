/*
 * Subscription body for trackLocations: incoming contacts are logged and converted on the IO
 * scheduler, then moved to the main thread. There they are zipped with the cached list, so
 * DuplicateContactCheck gets each contact together with that list, and its results go to the
 * emitter.
 */
package com.valdavex.location.tracker;

import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

final class LocationBatchSubscriber implements Action1 {
    private final ContactTracker tracker;
    private final Observable<Contact> contacts;

    LocationBatchSubscriber(ContactTracker tracker, Observable<Contact> batch) {
        this.tracker = tracker;
        this.contacts = batch;
    }

    public final void call(Object emitter) {
        this.contacts
                .subscribeOn(Schedulers.io())
                .doOnNext(ContactAddedLogger.INSTANCE)
                .doOnError(ContactAddErrorLogger.INSTANCE)
                .map(Contact::toContact)
                .observeOn(this.tracker.mainScheduler)
                .zipWith(this.tracker.contactList, new DuplicateContactCheck(this.tracker))
                .subscribe((Emitter) emitter);
    }
}
