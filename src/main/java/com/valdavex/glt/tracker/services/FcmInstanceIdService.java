/*
 * Handles a refreshed push token by storing it marked as unsynchronized. When the app version is
 * current, it sends the token to the account API and leaves the success action to update
 * preferences; markTokenSynchronized sets the flag back to true.
 */
package com.valdavex.glt.tracker.services;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.valdavex.location.tracker.AppComponent;
import com.valdavex.location.tracker.AppPreferences;
import com.valdavex.location.tracker.FcmTokenAction;
import com.valdavex.location.tracker.Logger;
import com.valdavex.location.tracker.TrackerApp;

public class FcmInstanceIdService extends FirebaseInstanceIdService {
    public static final void markTokenSynchronized(AppPreferences appPreferences) {
        appPreferences.setPushTokenSynchronized(true);
    }

    @Override
    public void onTokenRefresh() {
        String freshToken = FirebaseInstanceId.getInstance().getToken();
        AppComponent appComponent = TrackerApp.getAppComponent();
        AppPreferences appPreferences = appComponent.serviceLocator.getUserStore();
        // The flag is cleared before the new token is stored, so the token counts as unsent until
        // something sets the flag true again.
        appPreferences.setPushTokenSynchronized(false);
        appPreferences.setPushToken(freshToken);

        if (appComponent.getAppUpdateNotifier().isCurrentVersion()) {
            appComponent.getApi().accountApi()
                    .updateToken(freshToken)
                    .subscribe(new FcmTokenAction(appPreferences),
                        e -> Logger.error(e, "Failed to send token to server")
                    );

            Logger.info("New FCM token was generated and sent to server");
        }
    }
}
