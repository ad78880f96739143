/*
 * Applies a batch of downloaded history fixes to the captured contact. The fixes are converted,
 * appended to its in-memory path, saved on the storage thread and announced with change code 6.
 * The converted list is always forwarded to the emitter, even when it is empty or the contact is
 * null.
 */
package com.valdavex.location.tracker;

import java.util.List;

import rx.Emitter;
import rx.functions.Action1;

final class HistoryMergeAction implements Action1 {
    private final ContactTracker tracker;
    private final TrackedDevice contact;
    private final Emitter emitter;

    HistoryMergeAction(ContactTracker tracker, TrackedDevice contact, Emitter emitter) {
        this.tracker = tracker;
        this.contact = contact;
        this.emitter = emitter;
    }

    public final void call(Object points) {
        List<GeoFix> list = ListCopier.map((List) points, LocationFix::toGeoPoint);
        if (this.contact == null) {
            Logger.warn("Attempted to add history for non existent contact");
        } else if (list.size() == 0) {
            Logger.info("No new history locations provided");
        } else {
            LocationPath path = this.contact.history;
            for (GeoFix fix : list) {
                path.points.add(fix);
                // lastTimestamp keeps the newest fix time, which the next history request uses;
                // for example, fixes at 100 and 90 on a path at 95 leave it at 100.
                path.lastTimestamp = Math.max(path.lastTimestamp, fix.timestamp);
            }
            this.tracker.historySource.saveHistory(this.contact.key, list)
                    .subscribeOn(this.tracker.storageScheduler)
                    .subscribe();
            this.tracker.notifyChanged(this.contact, 6);
        }
        this.emitter.onNext(list);
    }
}
