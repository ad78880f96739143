/*
 * Gson model of a contact entry from the server, turned into a TrackedDevice by toContact.
 */
package com.valdavex.location.tracker;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Contact {

    @SerializedName("id")
    @Expose
    public String relationKey;

    @SerializedName("name")
    @Expose
    public String name;

    @SerializedName("type")
    @Expose
    private byte type;

    @SerializedName("loc")
    @Expose
    private LocationFix location;

    /**
     * A missing loc field leaves location null, so the device gets GeoFix.empty() instead of a
     * converted fix.
     */
    public final TrackedDevice toContact() {
        GeoFix geoFix = (this.location != null) ? this.location.toGeoPoint() : GeoFix.empty();
        return new TrackedDevice(relationKey, name, geoFix);
    }

}
