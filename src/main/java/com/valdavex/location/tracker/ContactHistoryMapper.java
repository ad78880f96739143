package com.valdavex.location.tracker;

import rx.Observable;
import rx.functions.Func1;

/**
 * Each device is emitted once per list its history emits: none drops it, two duplicate it.
 */
final class ContactHistoryMapper implements Func1 {
    private final ContactTracker tracker;

    ContactHistoryMapper(ContactTracker parent) {
        this.tracker = parent;
    }

    /**
     * flatMap, not concatMap, so list order need not match repository order.
     */
    public final Object call(Object x) {
        TrackedDevice e = (TrackedDevice) x;
        Observable observable = this.tracker.historySource.loadHistory(e.key);
        return observable.map(new HistoryAttacher(e));
    }
}
