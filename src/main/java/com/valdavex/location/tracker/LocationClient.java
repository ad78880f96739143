/*
 * Produces checked location fixes from raw updates by looking at sliding windows of consecutive
 * readings. The update stream, with repeated timestamps dropped, is shared. Shifted copies of it
 * are zipped into arrays, and arrays with implausible speeds are filtered out. The newest reading
 * of each remaining window is emitted.
 */
package com.valdavex.location.tracker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;

import com.google.android.gms.location.LocationRequest;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public final class LocationClient extends LocationUpdatesProvider {

    public LocationClient(Context context) {
        super(context);
    }

    @SuppressLint("MissingPermission")
    public final Observable<Location> locations(LocationRequest request, int requiredSpeedReadings) {

        Observable<Location> locations = locationUpdates(request)
                .distinctUntilChanged(Location::getTime)
                // Share the stream between all zip operators.
                .publish()
                .refCount();

        List<Observable<Location>> nodes = new ArrayList<>();

        // For example, with requiredSpeedReadings 5 this builds 6 streams, so each window holds 6
        // readings and gets 5 speed checks.
        for (int i = 0; i <= requiredSpeedReadings; i++) {

            // Each stream is shifted by i locations, so zipping yields consecutive readings.
            Observable<Location> pipe = locations.skip(i);

            nodes.add(pipe);
        }

        return Observable.zip(nodes, ObjectArrayFunc.INSTANCE)
                .filter(new VelocityFilter(requiredSpeedReadings))
                .map(new LocationSelector(requiredSpeedReadings))
                .doOnNext(ValidLocationAction.INSTANCE);
    }
}
