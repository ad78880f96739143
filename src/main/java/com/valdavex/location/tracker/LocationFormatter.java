/*
 * Renders a location as one debug line with coordinates, accuracy, provider and age in
 * milliseconds against the current wall clock.
 */
package com.valdavex.location.tracker;

import android.annotation.SuppressLint;
import android.location.Location;

public final class LocationFormatter {

    @SuppressLint("DefaultLocale")
    public static String format(Location location) {
        return String.format("[%f, %f]~%f from %s, age: %d ms",
                location.getLatitude(), location.getLongitude(), location.getAccuracy(),
                location.getProvider(), System.currentTimeMillis() - location.getTime());
    }
}
