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
        ConnectionsMiniListFragment f = fragment;
        // Rebuild list with latest contacts.
        ((ContactListBaseAdapter) f.miniContactListAdapter).setItems((TrackedDeviceList) trackedDeviceList);
        // Synchronize new contact added with the list.
        f.refreshSubscription = f.contactRepository.addedEvents.asObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MiniConnectionsCountHandler(f));
        // Synchronize contact removals.
        f.iconSubscription = f.contactRepository.removedEvents.asObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MiniConnectionRemovedHandler(f));
        // Synchronize contact changes.
        f.bannerSubscription = f.contactRepository.changeEvents.asObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MiniConnectionStatusHandler(f));
    }
}
