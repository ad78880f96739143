// Stand-in for Firebase Analytics' FirebaseAnalytics: writes events and screens to the log.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.FirebaseApp;

public final class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";

    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    /**
     * Also hands the application Context to FirebaseApp, standing in for the start-up provider
     * that does this before Application.onCreate in a real process.
     */
    public static synchronized FirebaseAnalytics getInstance(Context context) {
        FirebaseApp.initializeApp(context);
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * No checks are made on the name or the parameters. Firebase Analytics drops events with
     * over-long or reserved names, but here every call is logged.
     */
    public void logEvent(String name, Bundle params) {
        StringBuilder text = new StringBuilder("event ").append(name);
        if (params != null) {
            for (String key : params.keySet()) {
                text.append(' ').append(key).append('=').append(params.get(key));
            }
        }
        Log.i(TAG, text.toString());
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        String screenClass = screenClassOverride != null
                ? screenClassOverride : activity.getClass().getSimpleName();
        Log.i(TAG, "screen " + screenName + " (" + screenClass + ")");
    }
}
