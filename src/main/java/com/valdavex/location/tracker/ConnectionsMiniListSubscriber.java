package com.valdavex.location.tracker;

import com.valdavex.glt.tracker.fragments.ConnectionsMiniListFragment;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Raw Action1: the argument is cast to TrackedDeviceList, so any other type throws
 * ClassCastException.
 */
public final class ConnectionsMiniListSubscriber implements Action1 {

    private final ConnectionsMiniListFragment fragment;

    public ConnectionsMiniListSubscriber(ConnectionsMiniListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void call(Object trackedDeviceList) {
        // The list is filled before the event subscriptions start, so add, remove and change
        // events apply to the current items. All three are handled on the main thread.
        // Rebuild list with latest contacts.
        fragment.miniContactListAdapter.setItems((TrackedDeviceList) trackedDeviceList);
        // Synchronize new contact added with the list.
        fragment.contactAddedSubscription = fragment.contactRepository.addedEvents.asObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MiniConnectionAddedHandler(fragment));
        // Synchronize contact removals.
        fragment.contactRemovedSubscription = fragment.contactRepository.removedEvents.asObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MiniConnectionRemovedHandler(fragment));
        // Synchronize contact changes.
        fragment.contactChangedSubscription = fragment.contactRepository.changeEvents.asObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MiniConnectionStatusHandler(fragment));
    }
}
