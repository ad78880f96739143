// Stand-in for Firebase's FirebaseApp: holds the application Context the other Firebase stand-ins read resources with.
package com.google.firebase;

import android.content.Context;

public final class FirebaseApp {

    private static FirebaseApp instance;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    /**
     * Done by FirebaseAnalytics.getInstance, the first Firebase call the app makes with a Context
     * (from its Application.onCreate). A different Application, as in a new test, replaces the
     * old one.
     */
    public static synchronized FirebaseApp initializeApp(Context context) {
        Context application = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        // Firebase keeps and returns the default app it already made, whatever Context it is
        // given; only this stub swaps it for a new one.
        if (instance == null || instance.applicationContext != application) {
            instance = new FirebaseApp(application);
        }
        return instance;
    }

    public static synchronized FirebaseApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this "
                    + "process: call FirebaseApp.initializeApp(Context) first.");
        }
        return instance;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
