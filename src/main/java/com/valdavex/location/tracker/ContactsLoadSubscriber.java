/*
 * Subscription body behind loadContacts: it takes the cached contact list, flat-maps it through
 * ContactObservableMapper and sends the resulting items, error or completion to the emitter.
 */
package com.valdavex.location.tracker;

import rx.Emitter;
import rx.functions.Action1;

final class ContactsLoadSubscriber implements Action1 {
    private final ContactTracker tracker;

    ContactsLoadSubscriber(ContactTracker tracker) {
        this.tracker = tracker;
    }

    public final void call(Object emitter) {
        this.tracker.contactList
                .flatMap(new ContactObservableMapper(this.tracker))
                .subscribe((Emitter) emitter);
    }
}
