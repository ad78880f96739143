/*
 * Stores which device key is being tracked and reads the real-time tracking flag, which defaults
 * to true.
 */
package com.valdavex.location.tracker;

import android.content.SharedPreferences;

public final class TrackingPreferences extends PrefsStore {

    public TrackingPreferences(SharedPreferences preferences) {
        super(preferences);
    }

    public final void setTrackedKey(String key) {
        SharedPreferences.Editor editor = this.preferences.edit();
        // A null key removes the entry rather than storing null, so getTrackedKey then returns its
        // default of null.
        if (key != null)
            editor.putString("trackedKey", key);
        else
            editor.remove("trackedKey");
        editor.apply();
    }

    public final boolean isRealTimeTracking() {
        return this.preferences.getBoolean("real_time_tracking", true);
    }

    public final String getTrackedKey() {
        return this.preferences.getString("trackedKey", null);
    }
}
