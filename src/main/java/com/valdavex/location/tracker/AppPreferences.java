/*
 * Wraps one SharedPreferences instance with typed accessors for app-wide bookkeeping. It holds the
 * schema version, launch count and first-launch time, rating and reminder flags, tutorial state,
 * the push token and its sync flag, contact sync times, a generated UUID and a hardware id. Each
 * setter writes through apply, so later reads in this process see the change at once while the
 * disk write happens in the background. Getters return fixed defaults for keys that were never
 * written.
 */
package com.valdavex.location.tracker;

import android.content.SharedPreferences;

import java.util.UUID;

public final class AppPreferences extends PrefsStore {

    public AppPreferences(SharedPreferences preferences) {
        super(preferences);
    }

    public final int getVersion() {
        return this.preferences.getInt("version", 0);
    }

    public final void setVersion(int version) {
        this.preferences.edit().putInt("version", version).apply();
    }

    public final void setLastContactUpdateTime(long time) {
        this.preferences.edit().putLong("app_lastContactUpdateTime", time).apply();
    }

    public final void setPushToken(String token) {
        this.preferences.edit().putString("app_pushToken", token).apply();
    }

    public final void setPushTokenSynchronized(boolean synchronizedValue) {
        this.preferences.edit().putBoolean("app_pushTokenSynchronized", synchronizedValue).apply();
    }

    public final long getFirstLaunch() {
        return this.preferences.getLong("app_firstLaunch", 0);
    }

    public final void setHardwareId(String id) {
        this.preferences.edit().putString("app_hardwareId", id).apply();
    }

    public final int getNumLaunches() {
        return this.preferences.getInt("app_numLaunches", 0);
    }

    public final boolean isRated() {
        return this.preferences.getBoolean("app_isRated", false);
    }

    public final void markRated() {
        this.preferences.edit().putBoolean("app_isRated", true).apply();
    }

    public final long getReminderSetAt() {
        return this.preferences.getLong("app_reminderSetAt", 0);
    }

    public final void markReminderSetNow() {
        // Stores the current wall-clock time in milliseconds; getReminderSetAt reads 0 before the
        // first call.
        this.preferences.edit().putLong("app_reminderSetAt", System.currentTimeMillis()).apply();
    }

    public final boolean isTutorialDone() {
        return this.preferences.getBoolean("app_tutorialDone", false);
    }

    public final void markTutorialDone() {
        this.preferences.edit().putBoolean("app_tutorialDone", true).apply();
    }

    public final void recordLaunch() {
        // The first-launch time is written only while it still reads 0, so later calls keep the
        // original timestamp.
        if (this.getFirstLaunch() == 0)
            this.preferences.edit().putLong("app_firstLaunch", System.currentTimeMillis()).apply();

        // Increments from the current stored count, which starts at 0, so the first launch stores
        // 1.
        int numLaunches = this.getNumLaunches() + 1;
        this.preferences.edit().putInt("app_numLaunches", numLaunches).apply();
    }

    public final boolean isPushTokenSynchronized() {
        // Defaults to true, so an install that never stored a token reads as already synchronized.
        return this.preferences.getBoolean("app_pushTokenSynchronized", true);
    }

    public final String getPushToken() {
        return this.preferences.getString("app_pushToken", null);
    }

    public final long getLastContactSyncTime() {
        return this.preferences.getLong("app_lastContactSyncTime", 0);
    }

    public final long getLastContactUpdateTime() {
        return this.preferences.getLong("app_lastContactUpdateTime", 0);
    }

    public final void markContactSynced() {
        this.preferences.edit().putLong("app_lastContactSyncTime", System.currentTimeMillis()).apply();
    }

    /**
     * Each call makes a fresh random UUID and overwrites any stored one; getUuid returns null
     * until this has run once.
     */
    public final String createUuid() {
        String uuid = UUID.randomUUID().toString();
        this.preferences.edit().putString("app_uuid", uuid).apply();
        return uuid;
    }

    public final String getUuid() {
        return this.preferences.getString("app_uuid", null);
    }

    public final String getHardwareId() {
        return this.preferences.getString("app_hardwareId", null);
    }
}
