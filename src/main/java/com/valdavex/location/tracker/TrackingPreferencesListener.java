/*
 * Forwards SharedPreferences change callbacks to TrackingEnabledPreferences, which acts only on
 * the isOn key.
 */
package com.valdavex.location.tracker;

import android.content.SharedPreferences;

final class TrackingPreferencesListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    private final TrackingEnabledPreferences owner;

    TrackingPreferencesListener(TrackingEnabledPreferences owner) {
        this.owner = owner;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        owner.notifyIfChanged(key);
    }
}
