/*
 * Removes a contact in a fixed order. The contact is first marked as being removed on the main
 * thread, then disconnected on the io scheduler, then dropped from the cached contact list on the
 * main thread. The outcome goes to an rx Emitter: call casts its argument to Emitter, so it must
 * receive one, as Observable.create supplies for an Action1<Emitter>.
 */
package com.valdavex.location.tracker;

import rx.Completable;
import rx.Emitter;
import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Runs MarkRemovingAction on the main thread first. The appended null gives the finished
 * Completable one item, so DisconnectContactMapper runs only after that action.
 */
public final class ContactDisconnectSubscriber implements Action1 {

    private final ContactTracker tracker;
    private final TrackedDevice contact;

    public ContactDisconnectSubscriber(ContactTracker tracker, TrackedDevice contact) {
        this.tracker = tracker;
        this.contact = contact;
    }

    /**
     * The mapper runs on io, and its result is zipped with the cached list on the main thread.
     * Errors are logged, the contact is shown again, then the error is passed to the emitter.
     */
    public final void call(Object emitter) {
        // concatWith subscribes to the null item only after the Completable completes, so if
        // marking throws, the chain fails before any disconnect starts.
        Completable.fromAction(new MarkRemovingAction(this.tracker, this.contact))
                .subscribeOn(this.tracker.mainScheduler)
                .toObservable()
                .concatWith(Observable.just(null))
                .observeOn(Schedulers.io())
                .flatMap(new DisconnectContactMapper(this.tracker, this.contact))
                .doOnNext(new RemovedContactLogger(this.contact))
                .doOnError(RemoveContactErrorHandler.errorHandler)
                .observeOn(this.tracker.mainScheduler)
                .zipWith(this.tracker.contactList, new ContactRemoveFunc(this.tracker, this.contact))
                .doOnError(new ClearRemovingAction(this.tracker, this.contact))
                .subscribe((Emitter) emitter);
    }
}
