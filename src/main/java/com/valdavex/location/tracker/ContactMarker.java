/*
 * Keeps one contact's map marker and accuracy circle in step with the contact. The constructor
 * tags both and sets them up fully. After that, the owner calls updatePosition, updateIcon or
 * refresh when the location, icon or name changes, and deselect when the contact loses selection.
 */
package com.valdavex.location.tracker;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

/**
 * A contact's marker and accuracy circle. The marker's tag is the contact's key; the marker is
 * hidden while the contact has no fix, and the circle shows only while the contact is selected.
 */
public final class ContactMarker {
    public final Marker marker;
    public final Circle circle;
    private final MarkerIconCache icons;

    /**
     * The tag is set first so that click handling can find the contact's key before anything else
     * happens.
     */
    public ContactMarker(TrackedDevice contact, Marker marker, Circle circle, MarkerIconCache icons) {
        this.marker = marker;
        this.circle = circle;
        this.icons = icons;
        marker.setTag(contact.key);
        circle.setVisible(false);
        updatePosition(contact);
        updateIcon(contact);
        refresh(contact);
    }

    public final void updatePosition(TrackedDevice contact) {
        GeoFix fix = contact.location;
        // The position is set even for an unset fix and only the visibility depends on isUnset, so
        // a later updatePosition call with a real fix shows the marker in its new place.
        LatLng position = new LatLng(fix.latitude, fix.longitude);
        marker.setPosition(position);
        marker.setVisible(!fix.isUnset());
        circle.setCenter(position);
        // Circle radius is measured in meters, so fix.accuracy is used as a distance in meters.
        circle.setRadius(fix.accuracy);
    }

    public final void updateIcon(TrackedDevice contact) {
        marker.setIcon(icons.get(contact));
    }

    public final void refresh(TrackedDevice contact) {
        marker.setTitle(contact.getParsedName().name);
    }

    /**
     * Only the circle is hidden here; the marker itself stays as it is.
     */
    public final void deselect() {
        circle.setVisible(false);
    }
}
