package com.valdavex.location.tracker;

/**
 * Adds nothing to Point; SphericalMercatorProjection.toPoint returns this type.
 */
@Deprecated
public final class LegacyPoint extends Point {
    public LegacyPoint(double x, double y) {
        super(x, y);
    }
}
