package com.valdavex.location.tracker;

import com.valdavex.glt.tracker.fragments.ConnectionsListFragment;

import rx.functions.Action1;

final class ConnectionStatusHandler implements Action1<IndexedTrackedItem> {

    private final ConnectionsListFragment fragment;

    ConnectionStatusHandler(ConnectionsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void call(IndexedTrackedItem item) {
        // Only these change types update the list entry.
        switch (item.changeCode) {
            case 1:
            case 3:
            case 4:
            case 5:
            case 7:
                // Change codes 1, 3, 4, 5 and 7 redraw the row at the item's list position; every
                // other code is ignored. The mini list handles a smaller set.
                fragment.contactListAdapter.notifyItemChanged(item.getPosition());
                break;
            default:
                break;
        }
    }
}
