/*
 * Reads the isOn tracking switch, which defaults to true, and passes a fresh TrackingConfig to
 * each TrackingConfigListener when that key changes.
 */
package com.valdavex.location.tracker;

import android.content.SharedPreferences;

public final class TrackingEnabledPreferences extends PrefsStore<TrackingEnabledPreferences.TrackingConfigListener> {

    /**
     * Held in a field because SharedPreferences keeps registered listeners only weakly.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener listener = new TrackingPreferencesListener(this);

    public TrackingEnabledPreferences(SharedPreferences preferences) {
        super(preferences);
        preferences.registerOnSharedPreferenceChangeListener(this.listener);
    }

    final void notifyIfChanged(String key) {
        if (key.equals("isOn"))
            forEachListener(l -> l.onConfigChanged(getConfig()));
    }

    public final boolean isEnabled() {
        // Builds a new TrackingConfig on each call, so the result reflects the current stored
        // value.
        return getConfig().enabled;
    }

    public final TrackingConfig getConfig() {
        return new TrackingConfig(this.preferences.getBoolean("isOn", true));
    }

    public interface TrackingConfigListener {
        void onConfigChanged(TrackingConfig config);
    }
}
