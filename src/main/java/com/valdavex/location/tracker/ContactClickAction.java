/*
 * Adapts a fragment's contact-record click listener to an Rx action, so a stream of clicked
 * devices can be subscribed to directly and each device is passed on unchanged.
 */
package com.valdavex.location.tracker;

import com.valdavex.glt.tracker.fragments.ConnectionsListFragment;

import rx.functions.Action1;

public final class ContactClickAction implements Action1<TrackedDevice> {

    private final ConnectionsListFragment.ContactRecordClickListener listener;

    private ContactClickAction(ConnectionsListFragment.ContactRecordClickListener listener) {
        this.listener = listener;
    }

    /**
     * The factory keeps the constructor private and returns the plain Action1 type, so callers
     * depend only on the Rx interface.
     */
    public static Action1<TrackedDevice> create(ConnectionsListFragment.ContactRecordClickListener listener) {
        return new ContactClickAction(listener);
    }

    @Override
    public final void call(TrackedDevice contactRecord) {
        listener.onContactRecordClicked(contactRecord);
    }
}
