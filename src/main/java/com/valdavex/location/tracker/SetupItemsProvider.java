/*
 * Builds the list of setup problems for the setup screen: one item when fine location permission
 * is missing and one when Play services are unavailable. Each item carries a title, a description,
 * an icon and a click handler that tries to resolve the problem. The activity is public so those
 * handlers can launch dialogs, settings and permission requests from it. An empty list means both
 * checks pass.
 */
package com.valdavex.location.tracker;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.valdavex.locationshare.R;

import java.util.ArrayList;

/**
 * A helper class that populate view items used by app setup screen.
 */
public final class SetupItemsProvider {

    public final Activity activity;

    public SetupItemsProvider(Activity activity) {
        this.activity = activity;
    }

    /**
     * All three ints are resource ids, not resolved text or drawables.
     */
    private static ViewItem createItem(int titleRes, int descriptionRes,
                                       int iconRes, View.OnClickListener clickListener) {
        ViewItem item = new ViewItem();
        item.title = titleRes;
        item.description = descriptionRes;
        item.icon = iconRes;
        item.action = clickListener;
        return item;
    }

    public static boolean hasLocationPermission(Context context) {
        // Before API 23, permissions are granted at install, so the runtime check is skipped and
        // true is returned.
        return Build.VERSION.SDK_INT < 23 ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED;
    }

    public final ArrayList<ViewItem> buildItems() {
        ArrayList<ViewItem> result = new ArrayList<>();

        if (!hasLocationPermission(activity)) {
            ViewItem locationPermButton = createItem(
                    R.string.no_location_permission_title, R.string.no_location_permission_description,
                    R.drawable.ic_location_on_grey600_24dp,
                    new LocationPermissionClickListener(this));
            result.add(locationPermButton);
        }

        // Availability is checked again on each call, so calling buildItems after the user acts
        // reflects the new state.
        boolean hasPlayServices = GoogleApiAvailability.getInstance()
                .isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS;
        if (!hasPlayServices) {
            result.add(createItem(R.string.no_play_services_title, R.string.no_play_services_description,
                    R.drawable.ic_android_grey600_24dp, new PlayServicesClickListener(this)));
        }

        // The order is fixed: when both items are present, the permission item comes before the
        // Play services item.
        return result;
    }
}
