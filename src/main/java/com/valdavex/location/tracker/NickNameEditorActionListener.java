/*
 * Hands keyboard editor actions on the nickname field to NickNameSelectionFragment, passing only
 * the action id. The fragment's answer tells the TextView whether the action was consumed.
 */
package com.valdavex.location.tracker;

import android.view.KeyEvent;
import android.widget.TextView;

import com.valdavex.glt.tracker.fragments.NickNameSelectionFragment;

public final class NickNameEditorActionListener implements TextView.OnEditorActionListener {
    private final NickNameSelectionFragment fragment;

    public NickNameEditorActionListener(NickNameSelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return fragment.onEditorAction(actionId);
    }
}
