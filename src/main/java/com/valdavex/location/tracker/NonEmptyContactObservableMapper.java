/*
 * Maps an emitted TrackedDeviceList to an Observable driven by a LocationUpdatesSubscriber with
 * BUFFER backpressure. An empty list instead yields Observable.empty, which completes without
 * emitting and creates no subscriber.
 */
package com.valdavex.location.tracker;

import rx.Emitter;
import rx.Observable;
import rx.functions.Func1;

final class NonEmptyContactObservableMapper implements Func1 {

    private final ContactTracker contactStore;

    NonEmptyContactObservableMapper(ContactTracker contactStore) {
        this.contactStore = contactStore;
    }

    @Override
    public final Object call(Object o) {
        TrackedDeviceList contacts = (TrackedDeviceList) o;
        return contacts.size() == 0 ? Observable.empty()
                : Observable.create(new LocationUpdatesSubscriber(contactStore, contacts), Emitter.BackpressureMode.BUFFER);
    }
}
