package com.valdavex.location.tracker;

import com.valdavex.glt.tracker.fragments.ConnectionsMiniListFragment;

import rx.functions.Action1;

final class MiniConnectionStatusHandler implements Action1<IndexedTrackedItem> {

    private final ConnectionsMiniListFragment fragment;

    MiniConnectionStatusHandler(ConnectionsMiniListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void call(IndexedTrackedItem item) {
        // Only these change types update the list entry.
        switch (item.changeCode) {
            case 1:
            case 4:
            case 5:
                // Only change codes 1, 4 and 5 redraw the icon. Codes 3 and 7, which the main list
                // handles, are ignored here.
                fragment.miniContactListAdapter.notifyItemChanged(item.getPosition());
                break;
            default:
                break;
        }
    }
}
