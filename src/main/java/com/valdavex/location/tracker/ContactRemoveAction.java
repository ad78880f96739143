/*
 * Removes the contact with the captured key from the delivered list through the tracker, which
 * also deletes it from storage and publishes a removal event with its former index.
 */
package com.valdavex.location.tracker;

import rx.functions.Action1;

public final class ContactRemoveAction implements Action1 {
    private final ContactTracker tracker;
    private final String contactKey;

    public ContactRemoveAction(ContactTracker tracker, String key) {
        this.tracker = tracker;
        this.contactKey = key;
    }

    public final void call(Object list) {
        TrackedDeviceList contacts = (TrackedDeviceList) list;
        this.tracker.removeContact(contacts, contacts.getByKey(this.contactKey));
    }
}
