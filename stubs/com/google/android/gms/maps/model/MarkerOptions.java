// Stand-in for the Google Maps Android API's MarkerOptions: what GoogleMap.addMarker starts a Marker with.
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    LatLng position;

    public MarkerOptions() {
    }

    public MarkerOptions position(LatLng latLng) {
        position = latLng;
        return this;
    }
}
