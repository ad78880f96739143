// Stand-in for the Google Maps Android API's CameraUpdate: says how to move the camera; GoogleMap applies it.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

    static final int TARGET = 0;
    static final int TARGET_ZOOM = 1;
    static final int ZOOM_TO = 2;
    static final int ZOOM_BY = 3;
    static final int BOUNDS = 4;

    private final int kind;
    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(int kind, LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.kind = kind;
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    /**
     * The camera after this update, for a map of width x height px whose world is tilePx wide at
     * zoom 0 (Web Mercator).
     */
    CameraPosition apply(CameraPosition current, int width, int height, double tilePx,
                         float minZoom, float maxZoom) {
        switch (kind) {
            case TARGET:
                return CameraPosition.fromLatLngZoom(target, current.zoom);
            case TARGET_ZOOM:
                return CameraPosition.fromLatLngZoom(target, clamp(zoom, minZoom, maxZoom));
            case ZOOM_TO:
                return CameraPosition.fromLatLngZoom(current.target, clamp(zoom, minZoom, maxZoom));
            case ZOOM_BY:
                return CameraPosition.fromLatLngZoom(current.target,
                        clamp(current.zoom + zoom, minZoom, maxZoom));
            default:
                // The size comes from the caller, as GoogleMap's fixed view less its padding,
                // whereas the SDK measures the laid-out map view.
                return fit(width - 2 * padding, height - 2 * padding, tilePx, minZoom, maxZoom);
        }
    }

    private CameraPosition fit(int width, int height, double tilePx, float minZoom, float maxZoom) {
        if (width <= 0 || height <= 0) {
            throw new IllegalStateException("Map size is too small after padding is applied.");
        }
        double west = bounds.southwest.longitude;
        double lngSpan = bounds.northeast.longitude - west;
        if (lngSpan < 0) {
            lngSpan += 360;
        }
        double ySouth = mercatorY(bounds.southwest.latitude);
        double yNorth = mercatorY(bounds.northeast.latitude);
        // Fractions of the world's width and height the bounds cover.
        double lngFraction = lngSpan / 360;
        double latFraction = (yNorth - ySouth) / (2 * Math.PI);
        double zoomX = lngFraction == 0 ? Double.POSITIVE_INFINITY : log2(width / (tilePx * lngFraction));
        double zoomY = latFraction == 0 ? Double.POSITIVE_INFINITY : log2(height / (tilePx * latFraction));
        float fitted = clamp((float) Math.min(zoomX, zoomY), minZoom, maxZoom);
        double centreLat = Math.toDegrees(2 * Math.atan(Math.exp((ySouth + yNorth) / 2)) - Math.PI / 2);
        return CameraPosition.fromLatLngZoom(new LatLng(centreLat, west + lngSpan / 2), fitted);
    }

    private static double mercatorY(double latitude) {
        double lat = Math.max(-85.05112878, Math.min(85.05112878, latitude));
        return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2));
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
