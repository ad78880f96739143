/*
 * Subscription body for an emitter-created observable: it waits for the cached contact list,
 * flat-maps it through NonEmptyContactObservableMapper and forwards every item, error and
 * completion to the emitter.
 */
package com.valdavex.location.tracker;

import rx.Emitter;
import rx.functions.Action1;

public final class ContactsEmitterSubscriber implements Action1 {
    private final ContactTracker tracker;

    public ContactsEmitterSubscriber(ContactTracker tracker) {
        this.tracker = tracker;
    }

    public final void call(Object emitter) {
        this.tracker.contactList
                .flatMap(new NonEmptyContactObservableMapper(this.tracker))
                .subscribe((Emitter) emitter);
    }
}
