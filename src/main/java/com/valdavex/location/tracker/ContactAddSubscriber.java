package com.valdavex.location.tracker;

import rx.Completable;
import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Runs ContactRefreshAction on the main thread first. The appended null gives the finished
 * Completable one item, so DisconnectContactMapper runs only after that action.
 */
public final class ContactAddSubscriber implements Action1 {

    private final ContactTracker tracker;
    private final TrackedDevice contact;

    public ContactAddSubscriber(ContactTracker parent, TrackedDevice holder) {
        this.tracker = parent;
        this.contact = holder;
    }

    /**
     * The mapper runs on io, and its result is zipped with the cached list on the main thread.
     * Errors are logged, the contact is shown again, then the error is passed to the emitter.
     */
    public final void call(Object emitter) {
        Completable.fromAction(new ContactRefreshAction(this.tracker, this.contact))
                .subscribeOn(this.tracker.mainScheduler)
                .toObservable()
                .concatWith(Observable.just(null))
                .observeOn(Schedulers.io())
                .flatMap(new DisconnectContactMapper(this.tracker, this.contact))
                .doOnNext(new RemovedContactLogger(this.contact))
                .doOnError(RemoveContactErrorHandler.errorHandler)
                .observeOn(this.tracker.mainScheduler)
                .zipWith(this.tracker.contactList, new ContactSaveFunc(this.tracker, this.contact))
                .doOnError(new HideContactAction(this.tracker, this.contact))
                .subscribe((Emitter) emitter);
    }
}
