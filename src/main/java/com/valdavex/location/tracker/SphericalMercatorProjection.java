/*
 * Converts between latitude/longitude and spherical Mercator coordinates scaled to a square world
 * of the given width; toLatLng inverts toPoint.
 */
package com.valdavex.location.tracker;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.geometry.Point;

public final class SphericalMercatorProjection {
    final double worldWidth;

    public SphericalMercatorProjection(double worldWidth) {
        this.worldWidth = worldWidth;
    }

    public final LatLng toLatLng(Point point) {
        double longitude = (point.x / this.worldWidth - 0.5D) * 360.0D;
        double latitude = 90.0D - Math.toDegrees(2.0D * Math.atan(Math.exp(-(0.5D - point.y / this.worldWidth) * 2.0D * Math.PI)));
        return new LatLng(latitude, longitude);
    }

    public final LegacyPoint toPoint(LatLng latLng) {
        double x = latLng.longitude / 360.0D + 0.5D;
        double sinLatitude = Math.sin(Math.toRadians(latLng.latitude));
        // Latitude 0 gives y 0.5, and the negative factor makes y shrink northward. For example,
        // (0, 90) maps to (0.75, 0.5) at width 1, and a latitude of ±90 sends y to infinity.
        double y = 0.5D * Math.log((1.0D + sinLatitude) / (1.0D - sinLatitude)) / (-2.0D * Math.PI) + 0.5D;
        return new LegacyPoint(x * this.worldWidth, y * this.worldWidth);
    }
}
