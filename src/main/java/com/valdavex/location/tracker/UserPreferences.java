/*
 * Typed accessors for the user's key, code and name, plus a flag that says whether the name has
 * been saved, all kept in one SharedPreferences instance. Setters write with apply. Getters return
 * null for strings never written and false for the flag.
 */
package com.valdavex.location.tracker;

import android.content.SharedPreferences;

public final class UserPreferences extends PrefsStore {

    public UserPreferences(SharedPreferences preferences) {
        super(preferences);
    }

    public final String getKey() {
        return this.preferences.getString("key", null);
    }

    public final void setKey(String key) {
        this.preferences.edit().putString("key", key).apply();
    }

    /**
     * PrefsCredentials.markNameSaved sets this flag to true.
     */
    public final void setNameSaved(boolean saved) {
        this.preferences.edit().putBoolean("is_name_saved", saved).apply();
    }

    public final String getCode() {
        return this.preferences.getString("code", null);
    }

    public final void setName(String name) {
        this.preferences.edit().putString("name", name).apply();
    }

    public final String getName() {
        return this.preferences.getString("name", null);
    }

    public final void setCode(String code) {
        this.preferences.edit().putString("code", code).apply();
    }

    public final boolean isNameSaved() {
        return this.preferences.getBoolean("is_name_saved", false);
    }
}
