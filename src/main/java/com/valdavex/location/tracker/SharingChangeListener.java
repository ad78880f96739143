/*
 * A preference listener for the sharing setting. It holds the analytics logger, passes it with the
 * new value to the static SettingsFragment.onSharingChanged, and returns that method's result.
 */
package com.valdavex.location.tracker;

import android.preference.Preference;

import com.valdavex.glt.tracker.fragments.SettingsFragment;

public final class SharingChangeListener implements Preference.OnPreferenceChangeListener {
    private final AnalyticsLogger analyticsLogger;

    public SharingChangeListener(AnalyticsLogger analyticsLogger) {
        this.analyticsLogger = analyticsLogger;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // The returned flag decides whether the preference stores newValue; false rejects the
        // change.
        return SettingsFragment.onSharingChanged(analyticsLogger, newValue);
    }
}
