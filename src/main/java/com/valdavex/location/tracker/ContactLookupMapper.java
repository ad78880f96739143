package com.valdavex.location.tracker;

import rx.Emitter;
import rx.Observable;
import rx.functions.Func1;

/**
 * Looks up one contact by key in the emitted list and maps it to a history Observable.
 */
final class ContactLookupMapper implements Func1 {
    private final ContactTracker contactStore;
    private final String contactKey;

    ContactLookupMapper(ContactTracker contactStore, String contactKey) {
        this.contactStore = contactStore;
        this.contactKey = contactKey;
    }

    @Override
    public final Object call(Object o) {
        // getByKey can return null, for example when contactKey is not in the list. The result is
        // passed on unchecked.
        TrackedDevice contact = ((TrackedDeviceList) o).getByKey(contactKey);
        return Observable.create(new HistorySubscriber(contactStore, contact), Emitter.BackpressureMode.BUFFER);
    }
}
