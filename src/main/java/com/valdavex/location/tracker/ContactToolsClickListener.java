/*
 * Opens a row's popup menu after fitting it to the current contact. Picture removal is shown only
 * when the contact has a photo, and disconnect follows the adapter's disconnectEnabled flag. The
 * menu is reused across rebinds, so both settings are applied again on every click.
 */
package com.valdavex.location.tracker;

import android.view.View;
import android.widget.PopupMenu;

import com.valdavex.locationshare.R;

final class ContactToolsClickListener implements View.OnClickListener {
    private final ContactListAdapter adapter;
    private final ContactListAdapter.ContactViewHolder holder;
    private final PopupMenu menu;

    ContactToolsClickListener(ContactListAdapter adapter, ContactListAdapter.ContactViewHolder holder, PopupMenu menu) {
        this.adapter = adapter;
        this.holder = holder;
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        boolean hasPicture = holder.contact.photo != null;
        menu.getMenu().findItem(R.id.menu_removePicture).setVisible(hasPicture);
        menu.getMenu().findItem(R.id.menu_disconnect).setEnabled(adapter.disconnectEnabled);
        menu.show();
        adapter.activeMenu = menu;
    }
}
