package com.valdavex.location.tracker;

import android.preference.Preference;

import com.valdavex.glt.tracker.fragments.SettingsFragment;

/**
 * Routes name preference changes to SettingsFragment.onNameChanged along with the three stores it
 * needs.
 */
public final class SettingsChangeWithStoresListener implements Preference.OnPreferenceChangeListener {
    private final PrefsCredentials preferenceHolder;
    private final AnalyticsLogger settingsStore;
    private final DeviceNameUpdater trackingStore;

    public SettingsChangeWithStoresListener(PrefsCredentials preferenceHolder, AnalyticsLogger settingsStore, DeviceNameUpdater trackingStore) {
        this.preferenceHolder = preferenceHolder;
        this.settingsStore = settingsStore;
        this.trackingStore = trackingStore;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Returning false makes the preference keep its old value.
        return SettingsFragment.onNameChanged(preferenceHolder, settingsStore, trackingStore, newValue);
    }
}
