/*
 * Immutable holder for the numeric map type read from preferences.
 */
package com.valdavex.location.tracker;

public final class MapTypeSetting {
    public final int type;

    public MapTypeSetting(int type) {
        this.type = type;
    }
}
