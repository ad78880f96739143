// Stand-in for the Google Maps Android API's CircleOptions: what GoogleMap.addCircle starts a Circle with.
package com.google.android.gms.maps.model;

public final class CircleOptions {

    LatLng center;

    public CircleOptions() {
    }

    public CircleOptions center(LatLng latLng) {
        center = latLng;
        return this;
    }
}
