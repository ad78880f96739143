package com.valdavex.location.tracker;

import rx.functions.Action1;

/**
 * Publishes the contact for a key with its index. A missing key gives a null contact in the event.
 */
public final class ContactLookupAction implements Action1 {
    private final ContactTracker tracker;
    private final String key;

    public ContactLookupAction(ContactTracker parent, String key) {
        this.tracker = parent;
        this.key = key;
    }

    public final void call(Object er) {
        TrackedDeviceList lst = (TrackedDeviceList) er;
        TrackedDevice cnt = lst.getByKey(this.key);
        this.tracker.lookupEvents.onNext(new TimedTrackedItem(cnt, lst.indexOf(cnt)));
    }
}
