package com.valdavex.location.tracker;

import android.preference.Preference;

import com.valdavex.glt.tracker.fragments.SettingsFragment;

public final class SettingsChangeListener implements Preference.OnPreferenceChangeListener {
    private final AnalyticsLogger settingsStore;

    public SettingsChangeListener(AnalyticsLogger settingsStore) {
        this.settingsStore = settingsStore;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // The returned flag decides whether the preference stores newValue; false rejects the
        // change.
        return SettingsFragment.onSharingChanged(settingsStore, newValue);
    }
}
