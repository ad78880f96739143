/*
 * Adapts the mini list's icon click listener to an Rx action, so each device emitted by a click
 * stream is handed unchanged to onContactIconClicked.
 */
package com.valdavex.location.tracker;

import com.valdavex.glt.tracker.fragments.ConnectionsMiniListFragment;

import rx.functions.Action1;

public final class ContactIconClickAction implements Action1<TrackedDevice> {

    private final ConnectionsMiniListFragment.ContactIconClickListener listener;

    private ContactIconClickAction(ConnectionsMiniListFragment.ContactIconClickListener listener) {
        this.listener = listener;
    }

    /**
     * The factory returns only the Action1 interface, and the constructor stays private.
     */
    public static Action1<TrackedDevice> create(ConnectionsMiniListFragment.ContactIconClickListener listener) {
        return new ContactIconClickAction(listener);
    }

    @Override
    public final void call(TrackedDevice contactRecord) {
        listener.onContactIconClicked(contactRecord);
    }
}
