/*
 * Error callback for a geocoding lookup that ignores the error itself and sets the captured
 * contact's address to null through the tracker, so an old address does not stay after a failed
 * lookup.
 */
package com.valdavex.location.tracker;

import rx.functions.Action1;

final class AddressClearAction implements Action1 {
    private final ContactTracker tracker;
    private final TrackedDevice contact;

    AddressClearAction(ContactTracker tracker, TrackedDevice contact) {
        this.tracker = tracker;
        this.contact = contact;
    }

    public final void call(Object error) {
        this.tracker.updateAddress(this.contact, null);
    }
}
