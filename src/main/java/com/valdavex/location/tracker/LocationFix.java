/*
 * Compact location record that Gson sends to and reads from the server, with time stored in
 * seconds from a custom epoch instead of milliseconds. fromLocation converts an Android Location,
 * toGeoPoint hands the same four values to GeoFix, and toString reports the fix's age for logs.
 */
package com.valdavex.location.tracker;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.annotation.SuppressLint;
import android.location.Location;

public class LocationFix {

    @SerializedName("time")
    @Expose
    private long time;

    @SerializedName("acc")
    @Expose
    private double accuracy;

    @SerializedName("lat")
    @Expose
    private double latitude;

    @SerializedName("lng")
    @Expose
    private double longitude;

    private LocationFix(double latitude, double longitude, double accuracy, long time) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
        this.time = time;
    }

    // time is kept as seconds since 2014-01-01 00:00 UTC
    public static LocationFix fromLocation(Location location) {
        // Example: a getTime() of 1388534460000 gives 60000 / 1000 = 60. The division truncates
        // toward zero, times before the base give negative values, and the float accuracy widens
        // to double.
        return new LocationFix(location.getLatitude(), location.getLongitude(), location.getAccuracy(),
                (location.getTime() - 1388534400000L) / 1000L);
    }

    public final GeoFix toGeoPoint() {
        return new GeoFix(this.latitude, this.longitude, this.accuracy, this.time);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public String toString() {
        // Age is the current time minus the fix time turned back into milliseconds by
        // TimeFormatter, divided down to whole seconds.
        return String.format("[%f, %f]~%f, age: %d sec", this.latitude, this.longitude, this.accuracy,
                (System.currentTimeMillis() - TimeFormatter.toEpochMillis(this.time)) / 1000L);
    }
}
