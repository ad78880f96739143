/*
 * Finds the contact with the captured key in the delivered list and publishes it, with its
 * position, on the tracker's lookup event stream.
 */
package com.valdavex.location.tracker;

import rx.functions.Action1;

public final class ContactLookupAction implements Action1 {
    private final ContactTracker tracker;
    private final String key;

    public ContactLookupAction(ContactTracker tracker, String key) {
        this.tracker = tracker;
        this.key = key;
    }

    public final void call(Object list) {
        TrackedDeviceList contacts = (TrackedDeviceList) list;
        TrackedDevice contact = contacts.getByKey(this.key);
        // The index is read at publish time, so it reflects the list order when the list is
        // delivered.
        this.tracker.lookupEvents.onNext(new TimedTrackedItem(contact, contacts.indexOf(contact)));
    }
}
