package com.valdavex.location.tracker;

import rx.functions.Action1;

/**
 * Removes the contact for a key. A key not in the list gives null, which removeContact logs and
 * ignores.
 */
public final class ContactRemoveAction implements Action1 {
    private final ContactTracker tracker;
    private final String contactKey;

    public ContactRemoveAction(ContactTracker parent, String key) {
        this.tracker = parent;
        this.contactKey = key;
    }

    public final void call(Object er) {
        TrackedDeviceList lst = (TrackedDeviceList) er;
        this.tracker.removeContact(lst, lst.getByKey(this.contactKey));
    }
}
