/*
 * Clears the adapter's activeMenu when a row's popup closes, so activeMenu stays non-null only
 * while a menu is open.
 */
package com.valdavex.location.tracker;

import android.widget.PopupMenu;

final class ContactMenuDismissListener implements PopupMenu.OnDismissListener {
    private final ContactListAdapter adapter;

    ContactMenuDismissListener(ContactListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onDismiss(PopupMenu menu) {
        adapter.activeMenu = null;
    }
}
