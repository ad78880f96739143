/*
 * Application class that creates the AppComponent once in onCreate and exposes it statically. On
 * Android 8.0 and later it also registers three notification channels.
 */
package com.valdavex.location.tracker;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

@SuppressLint({"Registered", "StaticFieldLeak"})
public class TrackerApp extends Application {

    // Stays null until onCreate runs, and both static accessors depend on it.
    private static AppComponent appComponent;

    public static AppComponent getAppComponent() {
        return appComponent;
    }

    @TargetApi(Build.VERSION_CODES.O)
    private static void createChannel(final String channelId, final NotificationManager nm, final int importance) {
        NotificationChannel channel = nm.getNotificationChannel(channelId);
        // Creates the channel only when it is missing, so later launches keep the settings already
        // stored for it; the id also serves as its visible name.
        if (channel == null) {
            channel = new NotificationChannel(channelId, channelId, importance);
            nm.createNotificationChannel(channel);
        }
    }

    public static AnalyticsLogger getAnalyticsLogger() {
        return getAppComponent().getAnalyticsLogger();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appComponent = new AppComponent(this);
        // Called for its side effect; the result is not needed here
        appComponent.getAnalyticsLogger();
        // Notification channels exist only from API 26, so older versions skip this block.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            createChannel("contacts", nm, NotificationManager.IMPORTANCE_HIGH);
            createChannel("live_tracking", nm, NotificationManager.IMPORTANCE_LOW);
            createChannel("app_update", nm, NotificationManager.IMPORTANCE_LOW);
        }
    }
}
