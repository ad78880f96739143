/*
 * Compares the app version stored in user preferences with the installed version code and with
 * fixed bounds, and posts a notification that opens the app when tapped. The preferences object is
 * fetched once from the component's service locator in the constructor, so every check reads that
 * same store.
 */
package com.valdavex.location.tracker;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.valdavex.locationshare.R;

public final class AppUpdateNotifier {
    public final Context context;
    public final AppPreferences user;
    public final AppComponent component;

    public AppUpdateNotifier(Context context, AppComponent component) {
        this.context = context;
        this.component = component;
        this.user = component.serviceLocator.getUserStore();
    }

    public final boolean isCurrentVersion() {
        return this.user.getVersion() == AppInfo.getVersionCode(this.context);
    }

    public final boolean hasNoVersion() {
        return this.user.getVersion() == 0;
    }

    /**
     * The two ranges overlap: a stored version of 25 satisfies both this check and
     * isAboveThreshold.
     */
    public final boolean isBelowThreshold() {
        return this.user.getVersion() < 30;
    }

    public final boolean isAboveThreshold() {
        return this.user.getVersion() >= 20;
    }

    public final void showUpdateNotification() {
        NotificationManager notificationManager = (NotificationManager)this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntentProvider intentProvider = this.component.getPendingIntentProvider();
        Notifications.Builder builder = (new Notifications.Builder(this.context, "app_update")).setSmallIcon(R.drawable.ic_sharing_enabled).setContentTitle(this.context.getText(R.string.app_name)).setContentText(this.context.getString(R.string.notification_upgrade_subtitle));
        builder.contentIntent = intentProvider.launchIntent();
        Notification notification = builder.prepare().build();
        if(notificationManager != null) {
            // A fixed id means a later call replaces the earlier notification instead of adding
            // another; when no manager service is returned, nothing is posted.
            notificationManager.notify(999, notification);
        }

    }
}
