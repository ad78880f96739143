/*
 * Implements Credentials by reading the key from UserPreferences and the UUID from AppPreferences;
 * each getter returns null until its value has been stored. markNameSaved sets the user's
 * name-saved flag.
 */
package com.valdavex.location.tracker;

public final class PrefsCredentials implements Credentials {
    private final AppPreferences appPreferences;
    public final UserPreferences userPreferences;

    public PrefsCredentials(UserPreferences userPreferences, AppPreferences appPreferences) {
        this.userPreferences = userPreferences;
        this.appPreferences = appPreferences;
    }

    @Override
    public final String getKey() {
        return userPreferences.getKey();
    }

    @Override
    public final String getUuid() {
        return appPreferences.getUuid();
    }

    public final void markNameSaved() {
        userPreferences.setNameSaved(true);
    }
}
