/*
 * Subscription body for contact sync: it downloads all contacts on the IO scheduler and logs the
 * count or the failure. It then merges them into the captured list on the main thread and passes
 * errors and completion to the emitter.
 */
package com.valdavex.location.tracker;

import rx.Emitter;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

final class ContactsSyncSubscriber implements Action1 {
    private final ContactTracker tracker;
    private final TrackedDeviceList contacts;

    ContactsSyncSubscriber(ContactTracker tracker, TrackedDeviceList contacts) {
        this.tracker = tracker;
        this.contacts = contacts;
    }

    public final void call(Object emitter) {
        // The merge action sends nothing to the emitter, so subscribers only learn about
        // completion or error.
        this.tracker.apiClient.getAllContacts()
                .subscribeOn(Schedulers.io())
                .doOnNext(ContactsReceivedLogger.INSTANCE)
                .doOnError(ContactsSyncErrorLogger.INSTANCE)
                .observeOn(this.tracker.mainScheduler)
                .subscribe(new ContactListMergeAction(this.tracker, this.contacts), (Action1<Throwable>) ((Emitter) emitter)::onError, EmitterCompleter.create(((Emitter) emitter)));
    }
}
