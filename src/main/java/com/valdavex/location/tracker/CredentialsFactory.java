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
        // The created AppState is stored on the locator, so later calls reuse it instead of
        // building another.
        ServiceLocator locator = component.serviceLocator;
        // The app state is created on first use from the default preferences.
        if (locator.appState == null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(locator.context);
            locator.appState = new UserPreferences(preferences);
        }
        UserPreferences appState = locator.appState;
        AppPreferences userStore = component.serviceLocator.getUserStore();
        // Each call builds a new PrefsCredentials over the shared app state and user store.
        return new PrefsCredentials(
                appState,
                userStore
        );
    }
}
