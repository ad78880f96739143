/*
 * Immutable location sample made of latitude, longitude, accuracy and timestamp, with one shared
 * empty instance.
 */
package com.valdavex.location.tracker;

public class GeoFix {
    private static final GeoFix EMPTY = new GeoFix(0.0, 0.0, 0.0, 0);

    public final double latitude;
    public final double longitude;
    public final double accuracy;
    public final long timestamp;

    public GeoFix(double latitude, double longitude, double accuracy, long timestamp) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
        this.timestamp = timestamp;
    }

    public static GeoFix empty() {
        return EMPTY;
    }

    public final boolean isUnset() {
        // A timestamp of 0 marks a fix as unset, so the shared EMPTY instance reads as unset.
        return this.timestamp == 0;
    }

    public final boolean isSameAs(GeoFix other) {
        return this.timestamp == other.timestamp && this.latitude == other.latitude && this.longitude == other.longitude && this.accuracy == other.accuracy;
    }

    @Override
    public boolean equals(Object obj) {
        // The class check is exact, so an instance of a subclass never equals a GeoFix, even with
        // identical fields.
        return obj != null && obj.getClass() == GeoFix.class && this.isSameAs((GeoFix) obj);
    }
}
