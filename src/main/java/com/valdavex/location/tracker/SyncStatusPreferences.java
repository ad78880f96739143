/*
 * Records the outcome of sync attempts in SharedPreferences: last success time, last attempt time,
 * a count of failures since the last success, and the last failure code. Its own change listener
 * watches sync_last_attempt, which both report methods write. When that key changes, it runs
 * loadStatus once per registered listener.
 */
package com.valdavex.location.tracker;

import android.content.SharedPreferences;

public final class SyncStatusPreferences extends PrefsStore<Object> {

    private final SharedPreferences.OnSharedPreferenceChangeListener listener = new SyncStatusPreferencesListener(this);

    public SyncStatusPreferences(SharedPreferences preferences) {
        super(preferences);
        preferences.registerOnSharedPreferenceChangeListener(this.listener);
    }

    public final void reportSuccess() {
        Logger.info("Reported success");

        long now = System.currentTimeMillis();
        // A success writes the same time to both timestamps and resets the failure count to 0.
        this.preferences.edit()
                .putLong("sync_last_success", now)
                .putLong("sync_last_attempt", now)
                .putInt("show_fail_count", 0)
                .apply();
    }

    public final void reportFailure(int code) {
        Logger.info("Reported fail with reason " + code);

        long now = System.currentTimeMillis();
        // Increments the stored count, so 2 earlier failures become 3, until a success resets it.
        this.preferences.edit()
                .putLong("sync_last_attempt", now)
                .putInt("show_fail_count", preferences.getInt("show_fail_count", 0) + 1)
                .putInt("sync_fail_reason", code)
                .apply();
    }

    final void notifyIfAttemptChanged(String key) {
        if (key.equals("sync_last_attempt")) this.forEachListener(new SyncStatusReloadCallback(this));
    }

    final void loadStatus() {
        SyncStatus syncStatus = new SyncStatus(
                this.preferences.getLong("sync_last_success", 0),
                this.preferences.getInt("show_fail_count", 0),
                this.preferences.getInt("sync_fail_reason", 0)
        );
    }
}
