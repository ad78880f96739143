/*
 * Gson model pairing a contact key with its latest LocationFix, printable for logs.
 */
package com.valdavex.location.tracker;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import android.annotation.SuppressLint;

public final class LocationUpdate {
    @SerializedName("id")
    @Expose
    public String relationKey;

    @SerializedName("loc")
    @Expose
    public LocationFix location;

    @SuppressLint("DefaultLocale")
    @Override
    public final String toString() {
        // A null location prints as, for example, abc @ Unknown; otherwise LocationFix.toString
        // supplies the coordinates and age.
        return String.format("%s @ %s", relationKey, location == null ? "Unknown" : location);
    }
}
