/*
 * Posts notifications that reopen the app, used in two steps. createIntent builds the launch
 * intent and a caller may add extras to it. show then wraps that intent in a PendingIntent and
 * posts it under a fresh id on the "contacts" channel.
 */
package com.valdavex.location.tracker;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Posts the contact notifications (channel "contacts") that open the app when tapped.
 */
public final class AppNotifications {

    public final Context context;
    /**
     * Each notification gets its own id, so one does not replace another or its tap intent.
     */
    private int lastId;

    public AppNotifications(Context context) {
        this.context = context;
    }

    /**
     * An intent that opens the app; callers may add extras before passing it to show.
     */
    public final Intent createIntent() {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // NEW_TASK lets the intent start an activity from a non-activity context, and CLEAR_TOP
        // brings an already running instance to the front instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * Synchronized so that two callers never read the same lastId; the first notification gets id
     * 1, the next id 2, and so on.
     */
    public final synchronized void show(String title, String text, int icon, Intent intent) {
        int id = ++lastId;
        Notifications.Builder builder = new Notifications.Builder(context, "contacts")
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(text);
        // The id doubles as the request code, so each PendingIntent is distinct, and
        // FLAG_UPDATE_CURRENT refreshes the extras if a request code is reused.
        builder.contentIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // When the service is unavailable nothing is posted, but the id has already been used up.
        if (notificationManager != null) {
            notificationManager.notify(id, builder.build());
        }
    }
}
