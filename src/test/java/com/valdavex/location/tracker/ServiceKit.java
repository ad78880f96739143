package com.valdavex.location.tracker;

import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.location.LocationManager;

import org.robolectric.android.controller.ActivityController;

/**
 * What the background-service tests share: a registered app, links, and location fixes.
 */
final class ServiceKit {
    private ServiceKit() {
    }

    /**
     * A fresh install registered with the server up to the main screen (the tutorial left as it
     * is: the main screen's link handling needs classes this class path lacks).
     */
    static ActivityController<LauncherActivity> registered(AppHarness host, String name) {
        AppHarness.grantLocation();
        TrackerApp.getAppComponent().getCredentials().userPreferences.setName(name);
        ActivityController<LauncherActivity> main = AppHarness.launch();
        host.waitFor("the main screen", () -> AppHarness.mainFragment(main.get()) != null);
        return main;
    }

    /**
     * A remote user registered and connected to the app's user by the app's link.
     */
    static AppHarness.RemoteUser connected(AppHarness host, String name) {
        AppHarness.RemoteUser user = host.new RemoteUser().register(name);
        user.connect(TrackerApp.getAppComponent().getApi().accountApi().getConnectionLink().toBlocking().first());
        return user;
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
        location.setLongitude(13.4);
        location.setAccuracy(accuracy);
        location.setTime(time);
        location.setElapsedRealtimeNanos(time * 1000000L);
        return location;
    }

    static void simulate(String provider, double lat, float accuracy, long time) {
        shadowOf(locationManager()).simulateLocation(fix(provider, lat, accuracy, time));
    }
}
