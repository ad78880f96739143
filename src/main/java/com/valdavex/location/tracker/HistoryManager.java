/*
 * Passes its SharedPreferences to PrefsStore, with HistoryListener as the listener type, and
 * answers the visibility question without reading those preferences.
 */
package com.valdavex.location.tracker;

import android.content.SharedPreferences;

/**
 * Whether contact history is shown on the map. No setting of this version turns it off, so it
 * always is; the screen still registers as a listener.
 */
public final class HistoryManager extends PrefsStore<HistoryManager.HistoryListener> {

    public HistoryManager(SharedPreferences preferences) {
        super(preferences);
    }

    public final boolean isVisible() {
        return true;
    }

    /**
     * No preference holds the visibility, so no change reaches the listeners.
     */
    final void onPreferenceChanged(String key) {
    }

    public interface HistoryListener {
        /**
         * The callback carries no value, so a listener has to call isVisible to learn the current
         * state.
         */
        void onHistoryVisibilityChanged();
    }
}
