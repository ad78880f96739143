/*
 * Subscription body for an emitter-created observable: once the cached contact list arrives, it is
 * flat-mapped through a lookup for the captured key, and every resulting item, error and
 * completion goes to the emitter.
 */
package com.valdavex.location.tracker;

import rx.Emitter;
import rx.functions.Action1;

public final class ContactByKeySubscriber implements Action1 {
    private final ContactTracker tracker;
    private final String contactKey;

    public ContactByKeySubscriber(ContactTracker tracker, String key) {
        this.tracker = tracker;
        this.contactKey = key;
    }

    public final void call(Object emitter) {
        this.tracker.contactList
                .flatMap(new ContactLookupMapper(this.tracker, this.contactKey))
                .subscribe((Emitter) emitter);
    }
}
