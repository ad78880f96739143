package com.valdavex.location.tracker;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Builds the PendingIntents used to open the app and system settings. All except
 * preferencesIntent() are created once and cached for this provider.
 */
public final class PendingIntentProvider {
    public final Context context;
    private PendingIntent launchIntent;
    public PendingIntent mainIntent;
    public PendingIntent prefsIntent;
    private PendingIntent locationSettingsIntent;
    private PendingIntent appSettingsIntent;
    public PendingIntent wifiIntent;

    public PendingIntentProvider(Context context) {
        this.context = context;
    }

    public PendingIntent launchIntent() {
        if (launchIntent == null) {
            String packageName = context.getPackageName();
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            // getLaunchIntentForPackage returns null when the package has no launcher activity, so
            // flags are only set when an intent exists.
            if (intent != null) {
                intent.setFlags(
                    // start the activity in its own task
                    Intent.FLAG_ACTIVITY_NEW_TASK
                        // this flag removes activities on top of the launched one
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }

            launchIntent = PendingIntent.getActivity(context,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            );
        }
        return launchIntent;
    }

    /**
     * This one is rebuilt on every call. Its own request code -1 keeps it apart from launchIntent
     * (0) and from the contact notices (1 and up), whose intents match this one but for the
     * extras, so FLAG_UPDATE_CURRENT only replaces the extras of an earlier preferencesIntent.
     */
    public PendingIntent preferencesIntent() {
        String packageName = context.getPackageName();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.setFlags(
                // start the activity in its own task
                Intent.FLAG_ACTIVITY_NEW_TASK
                    // this flag removes activities on top of the launched one
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("open_preferences", true);
        }

        return PendingIntent.getActivity(context,
            -1,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        );
    }

    public PendingIntent locationSettingsIntent() {
        if (locationSettingsIntent == null) {
            // Flags 0 means an already existing matching PendingIntent is returned unchanged.
            locationSettingsIntent = PendingIntent.getActivity(context,
                0,
                new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                0);
        }
        return locationSettingsIntent;
    }

    public PendingIntent appSettingsIntent() {
        if (appSettingsIntent == null) {
            // The package URI points the details screen at this app.
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    .setData(Uri.fromParts("package", context.getPackageName(), null));
            appSettingsIntent = PendingIntent.getActivity(context,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return appSettingsIntent;
    }
}
