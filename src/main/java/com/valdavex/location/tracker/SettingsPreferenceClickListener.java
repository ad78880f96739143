/*
 * Opens the settings overlay from a preference click and returns true, so the preference system
 * treats the click as handled.
 */
package com.valdavex.location.tracker;

import android.preference.Preference;

import com.valdavex.glt.tracker.fragments.SettingsFragment;

public final class SettingsPreferenceClickListener implements Preference.OnPreferenceClickListener {
    private final SettingsFragment fragment;

    public SettingsPreferenceClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        fragment.showOverlay();
        return true;
    }
}
