/*
 * Callback that receives the loaded contact list and hands it, together with the contact captured
 * at construction, to the tracker's addContact.
 */
package com.valdavex.location.tracker;

import rx.functions.Action1;

public final class AddContactAction implements Action1 {
    private final ContactTracker tracker;
    private final TrackedDevice contact;

    public AddContactAction(ContactTracker tracker, TrackedDevice contact) {
        this.tracker = tracker;
        this.contact = contact;
    }

    public final void call(Object list) {
        this.tracker.addContact((TrackedDeviceList) list, this.contact);
    }
}
