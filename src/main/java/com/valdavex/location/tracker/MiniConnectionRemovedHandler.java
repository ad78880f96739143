package com.valdavex.location.tracker;

import com.valdavex.glt.tracker.fragments.ConnectionsMiniListFragment;

import rx.functions.Action1;

final class MiniConnectionRemovedHandler implements Action1<DeviceItem> {

    private final ConnectionsMiniListFragment fragment;

    MiniConnectionRemovedHandler(ConnectionsMiniListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void call(DeviceItem eventData) {
        // Only removes the item; the mini list does not recheck visibility here.
        // Remove item from adapter.
        fragment.miniContactListAdapter.removeItem(eventData.getPosition());
    }
}
