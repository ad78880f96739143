/*
 * Iterable list of GeoFix points that also keeps the newest timestamp among them in lastTimestamp.
 */
package com.valdavex.location.tracker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class LocationPath implements Iterable<GeoFix> {
    public final List<GeoFix> points;
    long lastTimestamp;

    LocationPath() {
        this.points = new ArrayList<>();
    }

    LocationPath(Iterable<GeoFix> points) {
        this.points = ListCopier.copy(points);
        updateLastTimestamp();
    }

    /**
     * Scans every point for the maximum timestamp, starting from 0: timestamps 5, 9 and 7 give 9,
     * and an empty list leaves 0.
     */
    private void updateLastTimestamp() {
        List<GeoFix> points = this.points;
        int size = points.size();
        this.lastTimestamp = 0;

        for (int i = 0; i < size; i ++)
            this.lastTimestamp = Math.max(this.lastTimestamp, points.get(i).timestamp);
    }

    @Override
    public final Iterator<GeoFix> iterator() {
        return points.iterator();
    }
}
