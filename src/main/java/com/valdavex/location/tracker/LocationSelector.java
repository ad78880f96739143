/*
 * Picks the Location at a fixed index from a zipped window; LocationClient passes the last index,
 * which holds the newest reading.
 */
package com.valdavex.location.tracker;

import android.location.Location;

import rx.functions.Func1;

final class LocationSelector implements Func1<Object[], Location> {

    private final int index;

    LocationSelector(int index) {
        this.index = index;
    }

    @Override
    public final Location call(Object[] locations) {
        return (Location) locations[index];
    }
}
