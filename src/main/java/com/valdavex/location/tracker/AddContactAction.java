package com.valdavex.location.tracker;

import rx.functions.Action1;

/**
 * Adds the held device to the emitted list; duplicates by key are ignored there.
 */
public final class AddContactAction implements Action1 {
    private final ContactTracker tracker;
    private final TrackedDevice contact;

    public AddContactAction(ContactTracker parent, TrackedDevice holder) {
        this.tracker = parent;
        this.contact = holder;
    }

    public final void call(Object er) {
        this.tracker.addContact((TrackedDeviceList) er, this.contact);
    }
}
