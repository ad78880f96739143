/*
 * Reacts to changes in the loading state by enabling or disabling the disconnect action of the
 * connections list.
 */
package com.valdavex.location.tracker;

import android.view.MenuItem;

import com.valdavex.glt.tracker.fragments.ConnectionsListFragment;
import com.valdavex.locationshare.R;

import rx.functions.Action1;

public final class MenuToggleAction implements Action1<Boolean> {

    private final ConnectionsListFragment fragment;

    public MenuToggleAction(ConnectionsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void call(Boolean loading) {
        // Disconnect is only enabled while not loading.
        ContactListAdapter adapter = fragment.contactListAdapter;
        // The flag is written before the menu check, so the adapter keeps the latest state even
        // when no popup menu is open.
        adapter.disconnectEnabled = !loading;
        // With no open menu, there is no item to update yet.
        if (adapter.activeMenu == null) {
            return;
        }
        MenuItem disconnectItem = adapter.activeMenu.getMenu().findItem(R.id.menu_disconnect);
        // The open menu's item is updated at once, so the change shows without reopening the menu.
        disconnectItem.setEnabled(!loading);
    }
}
