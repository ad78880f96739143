/*
 * An Rx callback that inserts a newly added contact into the connections list adapter at the
 * position carried by the event, then has the fragment check its list visibility again.
 */
package com.valdavex.location.tracker;

import com.valdavex.glt.tracker.fragments.ConnectionsListFragment;

import rx.functions.Action1;

final class ConnectionAddedHandler implements Action1<SimpleTrackedItem> {

    private final ConnectionsListFragment fragment;

    ConnectionAddedHandler(ConnectionsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void call(SimpleTrackedItem ev) {
        fragment.contactListAdapter.addItem(ev.getDevice(), ev.getPosition());
        // Visibility is rechecked after inserting, since an added item can make an empty list
        // non-empty.
        fragment.observeContactListVisibility();
    }
}
