/*
 * Thin wrapper over FirebaseAnalytics, obtained once in the constructor; each screen name or event
 * is logged through Logger before it is forwarded to Firebase.
 */
package com.valdavex.location.tracker;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class AnalyticsLogger {

     private FirebaseAnalytics analytics;

     AnalyticsLogger(Context context) {

          this.analytics = FirebaseAnalytics.getInstance(context);
     }

     public final void trackScreen(Activity activity, String screenName) {
          Logger.info("Setting current screen to %s", screenName);
          // Passing null as the class override lets Firebase use the activity's own class name.
          this.analytics.setCurrentScreen(activity, screenName, null);
     }

     public final void logEvent(String event, Bundle params) {
          
          Logger.info("Logging event %s", event);
          
          this.analytics.logEvent(event, params);
     }
}
