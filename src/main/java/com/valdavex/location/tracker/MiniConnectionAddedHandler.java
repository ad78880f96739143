/*
 * Reacts to an added-contact event by inserting the event's device into the fragment's mini
 * contact list adapter, at the event's position.
 */
package com.valdavex.location.tracker;

import com.valdavex.glt.tracker.fragments.ConnectionsMiniListFragment;

import rx.functions.Action1;

final class MiniConnectionAddedHandler implements Action1<SimpleTrackedItem> {

    /**
     * The adapter is read from the fragment on each call, so the item goes into whichever adapter
     * the fragment holds at that moment.
     */
    private final ConnectionsMiniListFragment fragment;

    MiniConnectionAddedHandler(ConnectionsMiniListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void call(SimpleTrackedItem ev) {
        // Inserts at the event's index. Unlike the main list handler, it does not recheck
        // visibility.
        fragment.miniContactListAdapter.addItem(ev.getDevice(), ev.getPosition());
    }
}
