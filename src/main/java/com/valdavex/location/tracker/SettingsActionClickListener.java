/*
 * Opens the settings overlay through the fragment's showOverlay when the bound view is clicked;
 * the clicked view is not used.
 */
package com.valdavex.location.tracker;

import android.view.View;

import com.valdavex.glt.tracker.fragments.SettingsFragment;

public final class SettingsActionClickListener implements View.OnClickListener {
    private final SettingsFragment fragment;

    public SettingsActionClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showOverlay();
    }
}
