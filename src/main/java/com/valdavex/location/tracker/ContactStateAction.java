/*
 * Receives the cached contact list and publishes a change event for the captured contact on the
 * tracker's change stream, carrying the contact's index in that list.
 */
package com.valdavex.location.tracker;

import rx.functions.Action1;

/**
 * Publishes a change event; changeCode is passed through unchanged.
 */
final class ContactStateAction implements Action1 {
    private final ContactTracker tracker;
    private final TrackedDevice contact;
    private final int changeCode;

    ContactStateAction(ContactTracker tracker, TrackedDevice contact, int changeCode) {
        this.tracker = tracker;
        this.contact = contact;
        this.changeCode = changeCode;
    }

    public final void call(Object lst) {
        // indexOf is evaluated when the list is delivered, not when the action was built, so any
        // reordering in between is taken into account.
        this.tracker.changeEvents.onNext(new IndexedTrackedItem(this.contact, ((TrackedDeviceList) lst).indexOf(this.contact), this.changeCode));
    }
}
