/*
 * Adapts a SharedPreferences change callback to HistoryManager by passing every changed key
 * through unfiltered; the owner decides which keys matter.
 */
package com.valdavex.location.tracker;

import android.content.SharedPreferences;

final class AppPreferencesListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    private final HistoryManager owner;

    AppPreferencesListener(HistoryManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        this.owner.onPreferenceChanged(key);
    }
}
