// Stand-in for Firebase Crash Reporting's FirebaseCrash: writes reports to the log.
package com.google.firebase.crash;

import android.util.Log;

public final class FirebaseCrash {

    private FirebaseCrash() {
    }

    public static void report(Throwable throwable) {
        Log.e("FirebaseCrash", "report", throwable);
    }
}
