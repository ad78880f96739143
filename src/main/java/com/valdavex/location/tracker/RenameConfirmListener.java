/*
 * Applies the rename when the dialog's OK button is pressed; the adapter reads the new name and
 * selectedContact at that moment.
 */
package com.valdavex.location.tracker;

import android.content.DialogInterface;

final class RenameConfirmListener implements DialogInterface.OnClickListener {
    private final ContactListAdapter adapter;

    RenameConfirmListener(ContactListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        adapter.renameSelectedContact();
    }
}
