/*
 * Flat-map step used while the contact list is built: for each contact it loads stored history by
 * the contact's key, attaches each history result to that same contact and emits the contact.
 */
package com.valdavex.location.tracker;

import rx.Observable;
import rx.functions.Func1;

final class ContactHistoryMapper implements Func1<TrackedDevice, Observable<TrackedDevice>> {
    private final ContactTracker tracker;

    ContactHistoryMapper(ContactTracker tracker) {
        this.tracker = tracker;
    }

    public final Observable<TrackedDevice> call(TrackedDevice contact) {
        Observable observable = this.tracker.historySource.loadHistory(contact.key);
        return observable.map(new HistoryAttacher(contact));
    }
}
