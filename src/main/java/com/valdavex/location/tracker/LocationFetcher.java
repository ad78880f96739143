/*
 * Requests location updates at a given priority through its LocationClient and judges whether a
 * fix is usable. Each request asks for updates every 300 ms and requires 5 speed checks per
 * emitted fix. A fix counts as fresh when it is at most two minutes old and its accuracy radius is
 * within minAccuracy.
 */
package com.valdavex.location.tracker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;

import com.google.android.gms.location.LocationRequest;

import rx.Observable;

public final class LocationFetcher {

    public final LocationClient client;

    private final int minAccuracy;

    public LocationFetcher(Context context, int minAccuracy) {
        this.minAccuracy = minAccuracy;
        this.client = new LocationClient(context);
    }

    @SuppressLint("MissingPermission")
    final Observable<Location> requestLocations(int priority) {

        LocationRequest request = LocationRequest.create()
                .setPriority(priority)
                .setInterval(300)
                .setFastestInterval(300);

        int points = 5;

        return client.locations(request, points);
    }

    public final boolean isFresh(Location location) {
        return location != null
                && System.currentTimeMillis() - location.getTime() <= 2 * 60 * 1000
                && location.getAccuracy() <= minAccuracy;
    }
}
