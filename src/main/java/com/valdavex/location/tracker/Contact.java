package com.valdavex.location.tracker;

public class Contact {

    @pe(a = "id")
    @pc
    public String relationKey;

    @pe(a = "name")
    @pc
    public String name;

    @pe(a = "type")
    @pc
    private byte type;

    @pe(a = "loc")
    @pc
    private LocationFix location;

    public final TrackedDevice toContact() {
        // A missing location becomes GeoFix.empty(), so TrackedDevice never receives null here.
        GeoFix geoFix = (this.location != null) ? this.location.toGeoPoint() : GeoFix.empty();
        return new TrackedDevice(relationKey, name, geoFix);
    }

}
