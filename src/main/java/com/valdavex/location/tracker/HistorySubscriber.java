/*
 * Subscription body that requests history for the captured contact, using its key and its path's
 * last timestamp, on the IO scheduler and logs the outcome. On the main thread it hands each batch
 * to HistoryMergeAction and forwards errors and completion to the emitter.
 */
package com.valdavex.location.tracker;

import rx.Emitter;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

final class HistorySubscriber implements Action1 {
    private final ContactTracker tracker;
    private final TrackedDevice contact;

    HistorySubscriber(ContactTracker tracker, TrackedDevice contact) {
        this.tracker = tracker;
        this.contact = contact;
    }

    public final void call(Object emitter) {
        // The contact must already have a history path, because its lastTimestamp is read when the
        // request is built.
        this.tracker.historyApi.getHistory(this.contact.key, this.contact.history.lastTimestamp)
                .subscribeOn(Schedulers.io())
                .doOnNext(new HistoryDownloadLogger(this.contact))
                .doOnError(new HistoryDownloadErrorLogger(this.contact))
                .observeOn(this.tracker.mainScheduler)
                .subscribe(new HistoryMergeAction(this.tracker, this.contact, (Emitter) emitter), (Action1<Throwable>) ((Emitter) emitter)::onError, CompletionEmitterAction.create((Emitter) emitter));
    }
}
