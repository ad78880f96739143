// Stand-in for the Google Maps Android API's Circle: keeps its state in memory while on a GoogleMap, draws nothing.
package com.google.android.gms.maps.model;

import java.util.Collection;

public final class Circle {

    private final Collection<Circle> shownOn;
    /**
     * Radius, centre and visibility are kept here with no getters, unlike the SDK's Circle.
     */
    private LatLng center;
    private double radius;
    private boolean visible = true;

    /** Made by GoogleMap.addCircle; shownOn is that map's circle list, which remove() leaves. */
    public Circle(CircleOptions options, Collection<Circle> shownOn) {
        this.shownOn = shownOn;
        this.center = options.center;
    }

    public void setCenter(LatLng center) {
        this.center = center;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void remove() {
        shownOn.remove(this);
    }
}
