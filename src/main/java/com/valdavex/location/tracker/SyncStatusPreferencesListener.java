/*
 * Forwards SharedPreferences change callbacks to SyncStatusPreferences, which reacts only to the
 * sync_last_attempt key.
 */
package com.valdavex.location.tracker;

import android.content.SharedPreferences;

final class SyncStatusPreferencesListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    private final SyncStatusPreferences owner;

    SyncStatusPreferencesListener(SyncStatusPreferences owner) {
        this.owner = owner;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        owner.notifyIfAttemptChanged(key);
    }
}
