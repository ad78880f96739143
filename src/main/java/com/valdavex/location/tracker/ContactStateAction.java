package com.valdavex.location.tracker;

import rx.functions.Action1;

/**
 * Publishes a change event; kind is passed through unchanged as the change code.
 */
final class ContactStateAction implements Action1 {
    private final ContactTracker tracker;
    private final TrackedDevice contact;
    private final int kind;

    ContactStateAction(ContactTracker parent, TrackedDevice contact, int kind) {
        this.tracker = parent;
        this.contact = contact;
        this.kind = kind;
    }

    /**
     * The index is looked up in the list at the moment the event is sent.
     */
    public final void call(Object lst) {
        this.tracker.changeEvents.onNext(new IndexedTrackedItem(this.contact, ((TrackedDeviceList) lst).indexOf(this.contact), this.kind));
    }
}
