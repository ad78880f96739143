/*
 * Static adapters that turn one-time LocationManager reads into Observables.
 */
package com.valdavex.location.tracker;

import android.annotation.SuppressLint;
import android.location.Location;
import android.location.LocationManager;

import rx.Observable;

/**
 * Reads of a LocationManager as Observables.
 */
public final class RxLocations {

    private RxLocations() {
    }

    /**
     * On each subscription, emits the newest last known fix of the enabled providers and
     * completes; completes without a value when none has one.
     */
    @SuppressLint("MissingPermission")
    public static Observable<Location> updatesOf(final LocationManager client) {
        // defer postpones the read until subscription, so each subscriber sees the last known
        // fixes as they are then, not as they were when the Observable was built.
        return Observable.defer(() -> {
            Location newest = null;
            // Only enabled providers are asked, and each may have no cached fix and return null.
            for (String provider : client.getProviders(true)) {
                Location location = client.getLastKnownLocation(provider);
                // Picks by fix time: with gps at 1000 ms and network at 1500 ms, the network fix
                // wins. When times are equal, the fix from the provider listed first stays.
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
            return newest == null ? Observable.<Location>empty() : Observable.just(newest);
        });
    }
}
