/*
 * A map cluster item for one history point, carrying that point's index alongside a position fixed
 * at construction.
 */
package com.valdavex.location.tracker;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

/**
 * One point of a contact's history on the map; id is its index in the history and on the
 * timeline.
 */
public final class HistoryMarker implements ClusterItem {
    /**
     * Public so code that receives a clustered item can read the index back and find the matching
     * point.
     */
    public final int id;
    private final LatLng position;

    public HistoryMarker(int id, double latitude, double longitude) {
        this.id = id;
        // The LatLng is built once here and returned as is by every getPosition call, so
        // clustering always sees the same position.
        this.position = new LatLng(latitude, longitude);
    }

    @Override
    public final LatLng getPosition() {
        return position;
    }

    /**
     * History points show no title or snippet.
     */
    @Override
    public final String getTitle() {
        return null;
    }

    @Override
    public final String getSnippet() {
        return null;
    }
}
