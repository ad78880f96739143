package com.valdavex.location.tracker;

import android.content.SharedPreferences;

/**
 * Whether contact history is shown on the map: the boolean preference "history_visible", on
 * while never written. Listeners hear each change of it.
 */
public final class HistoryManager extends PrefsStore<HistoryManager.HistoryListener> {
    /**
     * Held in a field so the registered listener stays strongly reachable. SharedPreferences keeps
     * only a weak reference to it.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener listener = new AppPreferencesListener(this);

    public HistoryManager(SharedPreferences preferences) {
        super(preferences);
        preferences.registerOnSharedPreferenceChangeListener(this.listener);
    }

    public final boolean isVisible() {
        return this.preferences.getBoolean("history_visible", true);
    }

    final void onPreferenceChanged(String key) {
        if ("history_visible".equals(key)) {
            this.forEachListener(HistoryListener::onHistoryVisibilityChanged);
        }
    }

    public interface HistoryListener {
        void onHistoryVisibilityChanged();
    }
}
