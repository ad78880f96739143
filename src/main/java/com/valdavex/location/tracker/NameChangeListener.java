/*
 * A preference listener that holds the three collaborators a name change needs and passes each new
 * value unchanged to the static SettingsFragment.onNameChanged.
 */
package com.valdavex.location.tracker;

import android.preference.Preference;

import com.valdavex.glt.tracker.fragments.SettingsFragment;

/**
 * Routes name preference changes to SettingsFragment.onNameChanged along with the credentials,
 * analytics logger and name updater it needs.
 */
public final class NameChangeListener implements Preference.OnPreferenceChangeListener {
    private final PrefsCredentials credentials;
    private final AnalyticsLogger analyticsLogger;
    private final DeviceNameUpdater deviceNameUpdater;

    /**
     * All three are stored as given and are used only when a change arrives.
     */
    public NameChangeListener(PrefsCredentials credentials, AnalyticsLogger analyticsLogger, DeviceNameUpdater deviceNameUpdater) {
        this.credentials = credentials;
        this.analyticsLogger = analyticsLogger;
        this.deviceNameUpdater = deviceNameUpdater;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Returning false makes the preference keep its old value.
        return SettingsFragment.onNameChanged(credentials, analyticsLogger, deviceNameUpdater, newValue);
    }
}
