// Stand-in for the Google Maps Android API's CameraUpdateFactory: builds the CameraUpdates the app asks for.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(CameraUpdate.TARGET, latLng, 0, null, 0);
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(CameraUpdate.TARGET_ZOOM, latLng, zoom, null, 0);
    }

    /** Centres the bounds and picks the largest zoom at which they fit, padding px in from each edge. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(CameraUpdate.BOUNDS, null, 0, bounds, padding);
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(CameraUpdate.ZOOM_TO, null, zoom, null, 0);
    }

    public static CameraUpdate zoomIn() {
        return new CameraUpdate(CameraUpdate.ZOOM_BY, null, 1f, null, 0);
    }

    public static CameraUpdate zoomOut() {
        return new CameraUpdate(CameraUpdate.ZOOM_BY, null, -1f, null, 0);
    }
}
