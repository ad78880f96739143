/*
 * Exposes the stored map type and tells registered MapTypeListeners whenever the map_type
 * preference changes.
 */
package com.valdavex.location.tracker;

import android.content.SharedPreferences;

public final class MapTypePreferences extends PrefsStore<MapTypePreferences.MapTypeListener> {
    /**
     * Kept in a field because SharedPreferences holds registered listeners only weakly.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener listener = new MapTypePreferencesListener(this);

    public MapTypePreferences(SharedPreferences preferences) {
        super(preferences);
        preferences.registerOnSharedPreferenceChangeListener(this.listener);
    }

    public final MapTypeSetting getMapType() {
        // The value is stored as a string with a default of "1"; a non-numeric string makes
        // Integer.valueOf throw NumberFormatException.
        return new MapTypeSetting(Integer.valueOf(this.preferences.getString("map_type", "1")));
    }

    final void notifyIfMapTypeChanged(String key) {
        if (key.equals("map_type"))
            this.forEachListener(l -> l.onMapTypeChanged(this.getMapType()));
    }

    public interface MapTypeListener {
        void onMapTypeChanged(MapTypeSetting map);
    }
}
