/*
 * Bridges SharedPreferences change callbacks to MapTypePreferences, which ignores every key except
 * map_type.
 */
package com.valdavex.location.tracker;

import android.content.SharedPreferences;

final class MapTypePreferencesListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    private final MapTypePreferences owner;

    MapTypePreferencesListener(MapTypePreferences owner) {
        this.owner = owner;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        this.owner.notifyIfMapTypeChanged(key);
    }
}
