/*
 * Maps an emitted TrackedDeviceList to an Observable driven by a ContactsSyncSubscriber built from
 * the tracker and that list. BUFFER backpressure keeps the values it emits queued while downstream
 * is slower.
 */
package com.valdavex.location.tracker;

import rx.Emitter;
import rx.Observable;
import rx.functions.Func1;

final class ContactObservableMapper implements Func1 {

    private final ContactTracker contactStore;

    ContactObservableMapper(ContactTracker contactStore) {
        this.contactStore = contactStore;
    }

    @Override
    public final Object call(Object o) {
        TrackedDeviceList contacts = (TrackedDeviceList) o;
        return Observable.create(new ContactsSyncSubscriber(contactStore, contacts), Emitter.BackpressureMode.BUFFER);
    }
}
