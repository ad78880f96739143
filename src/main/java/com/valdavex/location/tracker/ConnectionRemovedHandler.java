/*
 * Handles a contact-removed event for the full connections list by dropping the row at the event's
 * index. It then has the fragment recheck visibility, since the removal may have emptied the list.
 */
package com.valdavex.location.tracker;

import com.valdavex.glt.tracker.fragments.ConnectionsListFragment;

import rx.functions.Action1;

final class ConnectionRemovedHandler implements Action1<DeviceItem> {

    private final ConnectionsListFragment fragment;

    ConnectionRemovedHandler(ConnectionsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void call(DeviceItem contact) {
        // Remove item from adapter.
        fragment.contactListAdapter.removeItem(contact.getPosition());
        // Check if contact list should be hidden/shown.
        fragment.observeContactListVisibility();
    }
}
