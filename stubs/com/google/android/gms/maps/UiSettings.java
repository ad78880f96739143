// Stand-in for the Google Maps Android API's UiSettings: keeps the flags in memory, shows no controls.
package com.google.android.gms.maps;

public final class UiSettings {

    /**
     * Unlike the SDK's UiSettings, these flags have no getters.
     */
    private boolean myLocationButtonEnabled;
    private boolean zoomControlsEnabled;
    private boolean mapToolbarEnabled;

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
    }
}
