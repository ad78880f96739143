/*
 * Plain subclass of the maps utility Point, returned by SphericalMercatorProjection.toPoint.
 */
package com.valdavex.location.tracker;

import com.google.maps.android.geometry.Point;

@Deprecated
public final class LegacyPoint extends Point {
    public LegacyPoint(double x, double y) {
        super(x, y);
    }
}
