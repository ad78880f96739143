/*
 * Handles a tap on the missing-location-permission setup item. It either asks for fine location
 * permission in place or opens the app's system settings page.
 */
package com.valdavex.location.tracker;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.view.View;

final class LocationPermissionClickListener implements View.OnClickListener {

    private final SetupItemsProvider provider;

    LocationPermissionClickListener(SetupItemsProvider provider) {
        this.provider = provider;
    }

    @Override
    public final void onClick(View v) {
        // The platform reports a rationale as due only after an earlier denial that did not block
        // further prompts. When none is due, this listener opens settings instead of prompting.
        boolean showRequestReason = ActivityCompat.shouldShowRequestPermissionRationale(provider.activity,
                Manifest.permission.ACCESS_FINE_LOCATION);
        if (!showRequestReason) {
            // Open the app's settings screen so the permission can be granted there.
            String pack = provider.activity.getPackageName();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    .setData(Uri.fromParts("package", pack, null));
            // Request code 0 is the code the activity's onActivityResult receives when the user
            // returns from settings.
            provider.activity.startActivityForResult(intent, 0);
        } else {
            // The same code 0 comes back in the activity's permission result callback.
            ActivityCompat.requestPermissions(provider.activity,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
        }
    }
}
