package com.valdavex.location.tracker;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

final class CredentialsFactory implements Lazy.Supplier<PrefsCredentials> {

    private final AppComponent component;

    CredentialsFactory(AppComponent component) {
        this.component = component;
    }

    @Override
    public final PrefsCredentials get() {
        // The created UserPreferences is stored on the locator, so later calls reuse it instead of
        // building another.
        ServiceLocator locator = component.serviceLocator;
        // The app state is created on first use from the default preferences.
        if (locator.userPreferences == null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(locator.context);
            locator.userPreferences = new UserPreferences(preferences);
        }
        UserPreferences userPreferences = locator.userPreferences;
        AppPreferences userStore = component.serviceLocator.getUserStore();
        // Each call builds a new PrefsCredentials over the shared app state and user store.
        return new PrefsCredentials(
                userPreferences,
                userStore
        );
    }
}
