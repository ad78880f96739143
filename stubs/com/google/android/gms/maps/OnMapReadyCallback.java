// Stand-in for the Google Maps Android API's OnMapReadyCallback: the callback MapFragment.getMapAsync calls.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap map);
}
