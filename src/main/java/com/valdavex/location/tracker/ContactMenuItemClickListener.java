/*
 * Carries out the action picked from a contact row's popup menu. Rename and disconnect only open
 * the adapter's shared dialogs, and those dialogs' listeners finish the work. Color change,
 * picture selection and picture removal act at once through the ContactTracker or the image
 * picker.
 */
package com.valdavex.location.tracker;

import android.view.MenuItem;
import android.widget.PopupMenu;

import com.valdavex.locationshare.R;

final class ContactMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    private final ContactListAdapter adapter;
    private final ContactListAdapter.ContactViewHolder holder;

    ContactMenuItemClickListener(ContactListAdapter adapter, ContactListAdapter.ContactViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Recorded for every choice, before any dialog opens, so the dialog listeners act on this
        // row's contact.
        adapter.selectedContact = holder.contact;

        if (item.getItemId() == R.id.menu_rename) {
            // Shown before setText, because setText fires the adapter's TextWatcher and that
            // watcher needs the dialog's positive button to exist. Selecting all lets typing
            // replace the old name.
            adapter.renameDialog.show();
            adapter.nameInput.setText(holder.contact.displayName);
            adapter.nameInput.selectAll();
            adapter.nameInput.requestFocus();
        } else if (item.getItemId() == R.id.menu_disconnect) {
            adapter.disconnectDialog.setMessage(adapter.context.getString(R.string.dialog_disconnect_message, holder.contact.getParsedName()));
            adapter.disconnectDialog.show();
        } else if (item.getItemId() == R.id.menu_changeColor) {
            TrackerApp.getAnalyticsLogger().logEvent("list_change_color_clicked", null);
            ContactTracker repository = adapter.repository;
            String key = holder.contact.key;
            // Derives the new color from the contact's current color value; the change is
            // applied on the main scheduler.
            int color = RandomColors.nextColorExcept(holder.contact.color);
            repository.contactList.observeOn(repository.mainScheduler)
                    .subscribe(new ChangeContactColorAction(repository, key, color), ColorErrorHandlers.INSTANCE);
        } else if (item.getItemId() == R.id.menu_selectPicture) {
            TrackerApp.getAnalyticsLogger().logEvent("list_select_picture_clicked", null);
            adapter.pictureSelector.pickImage(holder.contact.key);
        } else if (item.getItemId() == R.id.menu_removePicture) {
            TrackerApp.getAnalyticsLogger().logEvent("list_remove_picture_clicked", null);
            // Passing a null avatar to updateAvatar clears the picture. The tools listener offers
            // this item only when the contact has a photo.
            adapter.repository.updateAvatar(holder.contact.key, null);
        } else {
            // Unknown items return false, leaving the click unhandled by this listener.
            return false;
        }

        return true;
    }
}
