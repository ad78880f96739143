// Stand-in for the Google Maps Android API's Marker: keeps its state in memory while on a GoogleMap, draws nothing.
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class Marker {

    private final Collection<Marker> shownOn;
    private LatLng position;
    private String title;
    private Object tag;
    private BitmapDescriptor icon;
    private boolean visible = true;

    /** Made by GoogleMap.addMarker; shownOn is that map's marker list, which remove() leaves. */
    public Marker(MarkerOptions options, Collection<Marker> shownOn) {
        if (options.position == null) {
            throw new IllegalArgumentException("no position is given for the marker");
        }
        this.shownOn = shownOn;
        this.position = options.position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng latLng) {
        if (latLng == null) {
            throw new IllegalArgumentException("latlng cannot be null");
        }
        position = latLng;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    /** For tests: the icon last set. */
    public BitmapDescriptor getIcon() {
        return icon;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void remove() {
        shownOn.remove(this);
    }
}
