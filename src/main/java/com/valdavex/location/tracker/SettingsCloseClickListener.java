/*
 * Closes the settings overlay by calling closeOverlay on the host activity. The host must be a
 * LauncherActivity, or the cast throws.
 */
package com.valdavex.location.tracker;

import android.view.View;

import com.valdavex.glt.tracker.fragments.SettingsFragment;

public final class SettingsCloseClickListener implements View.OnClickListener {
    private final SettingsFragment fragment;

    public SettingsCloseClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ((LauncherActivity) fragment.getActivity()).closeOverlay();
    }
}
