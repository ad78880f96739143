/*
 * Lets the keyboard's done key confirm a rename, with the same non-empty rule as the OK button.
 * The dialog is dismissed here because editor actions do not close it. False leaves other actions
 * to default handling.
 */
package com.valdavex.location.tracker;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class RenameEditorActionListener implements TextView.OnEditorActionListener {
    private final ContactListAdapter adapter;

    RenameEditorActionListener(ContactListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_DONE && adapter.nameInput.getText().length() != 0) {
            adapter.renameSelectedContact();
            adapter.renameDialog.dismiss();
            handled = true;
        }
        return handled;
    }
}
