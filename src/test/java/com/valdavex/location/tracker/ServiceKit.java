/*
 * Gives the background-service tests the registered user's key, the system LocationManager, and
 * fixes that the Robolectric location shadow delivers as if a provider sent them.
 */
package com.valdavex.location.tracker;

import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.location.LocationManager;


/**
 * What the background-service tests share: the app user's key and location fixes.
 */
final class ServiceKit {
    private ServiceKit() {
    }

    static String appKey() {
        return TrackerApp.getAppComponent().getCredentials().getKey();
    }

    static LocationManager locationManager() {
        return AppHarness.app().getSystemService(LocationManager.class);
    }

    /**
     * A fix from a provider, taken at the given wall time.
     */
    static Location fix(String provider, double lat, float accuracy, long time) {
        Location location = new Location(provider);
        location.setLatitude(lat);
        // Longitude is fixed at 13.4; tests vary only latitude.
        location.setLongitude(13.4);
        location.setAccuracy(accuracy);
        location.setTime(time);
        // Elapsed realtime follows the wall time, converted from milliseconds to nanoseconds: 1000
        // ms gives 1,000,000,000 ns.
        location.setElapsedRealtimeNanos(time * 1000000L);
        return location;
    }

    static void simulate(String provider, double lat, float accuracy, long time) {
        shadowOf(locationManager()).simulateLocation(fix(provider, lat, accuracy, time));
    }
}
