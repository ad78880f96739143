/*
 * Drives LauncherActivity for the map tests: open launches a registered user and waits for the map
 * controller, connect has remote users join through the link the app's API returns, and relaunch
 * and openLink restart the activity and then wait for the markers. Every wait goes through waitFor
 * here, which, once useVirtualClock has been called, also runs whatever is due on the virtual
 * clock before each check. useVirtualClock points RxJava's computation and io schedulers at that
 * clock through global hooks, and advance moves it after draining the main thread.
 */
package com.valdavex.location.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.valdavex.glt.tracker.fragments.MainFragment;
import com.valdavex.locationshare.R;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.android.controller.ActivityController;
import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action0;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;
import rx.subscriptions.Subscriptions;

/**
 * The main screen as the tests drive it: the app registered and started, other users connected
 * through the app's link, and, once installed, a virtual clock for the app's timers.
 */
final class MapScreen {
    final AppHarness host;
    /**
     * Replaced by every relaunch and openLink, so activity(), fragment() and map() always refer to
     * the newest activity.
     */
    ActivityController<LauncherActivity> controller;
    /**
     * Stays null until useVirtualClock; advance needs it set, while waitFor simply skips it.
     */
    private VirtualClock clock;

    MapScreen(AppHarness host) {
        this.host = host;
    }

    MapScreen open(String name) {
        controller = host.launchRegistered(name);
        // open returns only once markerManager is set, so map() can be used right after it.
        waitFor("the map", () -> fragment().markerManager != null);
        return this;
    }

    LauncherActivity activity() {
        return controller.get();
    }

    MainFragment fragment() {
        return (MainFragment) AppHarness.mainFragment(activity());
    }

    TrackerMapController map() {
        return fragment().markerManager;
    }

    static TrackedDeviceList contacts() {
        return TrackerApp.getAppComponent().getContactTracker().contactList.toBlocking().first();
    }

    /**
     * Another user, placed at (lat, lng), who connects with the app's link; the app hears of it by
     * push.
     */
    AppHarness.RemoteUser connect(String name, double lat, double lng) {
        AppHarness.RemoteUser remote = host.new RemoteUser().register(name);
        // 60000 ms back: the remote user starts with a fix one minute old.
        remote.reportLocation(lat, lng, 20, System.currentTimeMillis() - 60000);
        return connect(remote);
    }

    AppHarness.RemoteUser connect(AppHarness.RemoteUser remote) {
        // The link is taken from the app's own account API and used by the remote user; the wait
        // lasts until the local contact list holds the remote key.
        String link = TrackerApp.getAppComponent().getApi().accountApi().getConnectionLink().toBlocking().first();
        remote.connect(link);
        waitFor("the new contact", () -> contacts().containsKey(remote.key));
        return remote;
    }

    /**
     * Closes the app and starts it again from the launcher, up to the map with its markers.
     */
    MapScreen relaunch() {
        // The old activity is destroyed before the new launch, so only one LauncherActivity is
        // alive at a time.
        controller.pause().stop().destroy();
        controller = AppHarness.launch();
        return waitForMarkers();
    }

    /**
     * Closes the app and taps the link: Android resolves it to the activity the app declares for it.
     */
    MapScreen openLink(String link) {
        controller.pause().stop().destroy();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // resolveActivity goes through the declared intent filters; the asserts fail the test when
        // no activity or another one takes the link, and the explicit class then makes the launch
        // use that target.
        ResolveInfo target = AppHarness.app().getPackageManager().resolveActivity(intent, 0);
        assertNotNull("No activity opens " + link, target);
        assertEquals(LauncherActivity.class.getName(), target.activityInfo.name);
        controller = AppHarness.launch(intent.setClassName(target.activityInfo.packageName, target.activityInfo.name));
        return waitForMarkers();
    }

    private MapScreen waitForMarkers() {
        // At least the stored contacts: an opened link may add one more meanwhile.
        int count = contacts().size();
        // The null checks cover the time when the new activity has no fragment or map controller
        // yet.
        waitFor("the markers", () -> fragment() != null && map() != null && map().markers.size() >= count);
        return this;
    }

    Fragment overlay() {
        return activity().getFragmentManager().findFragmentById(R.id.overlay);
    }

    ContactMarker marker(AppHarness.RemoteUser remote) {
        return map().markers.get(remote.key);
    }

    /**
     * A GPS fix as the location manager hands it to the app.
     */
    void fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(10);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) AppHarness.app().getSystemService(Context.LOCATION_SERVICE);
        // The shadow location manager passes the fix to the listeners the app has registered for
        // GPS.
        shadowOf(manager).simulateLocation(location);
        waitFor("the fix", () -> fragment().currentLocation != null);
    }

    void click(View button) {
        button.performClick();
        // The condition is always true, so the call is only for what waitFor does before its
        // check, such as advance(0) on the virtual clock.
        waitFor("the click", () -> true);
    }

    <T extends View> T view(int id) {
        return activity().findViewById(id);
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    void waitFor(String what, BooleanSupplier condition) {
        host.waitFor(what, () -> {
            if (clock != null) {
                // advance(0) runs the actions already due at the current virtual time without
                // moving it, so background work keeps going while the test polls.
                clock.advance(0);
            }
            return condition.getAsBoolean();
        });
    }

    /**
     * From here on the app's timers and background work on the computation and io schedulers run
     * on a virtual clock, on the test's thread, as advance and waitFor move it.
     */
    MapScreen useVirtualClock() {
        clock = new VirtualClock();
        // The hooks are global to RxJava: from here on every computation and io scheduler handed
        // out is this clock.
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        RxJavaHooks.setOnIOScheduler(scheduler -> clock);
        return this;
    }

    /**
     * Runs what is queued on the main thread, then moves the virtual clock on.
     */
    void advance(long seconds) {
        // Drains the main thread and work due now, moves the clock, then drains the main thread
        // again so results posted back run without another tick; advance(30) moves the clock 30000
        // ms.
        waitFor("the main thread", () -> true);
        clock.advance(TimeUnit.SECONDS.toMillis(seconds));
        host.waitFor("the main thread", () -> true);
    }

    /**
     * A TestScheduler that threads other than the test's may schedule on.
     */
    private static final class VirtualClock extends Scheduler {
        /**
         * Every use of this TestScheduler goes through a lock on the VirtualClock: advance,
         * createWorker, schedule and each cancel.
         */
        private final TestScheduler scheduler = new TestScheduler();

        /**
         * While queued actions run, other threads cannot schedule; actions that schedule more from
         * inside advance take the lock again on the same thread.
         */
        synchronized void advance(long millis) {
            scheduler.advanceTimeBy(millis, TimeUnit.MILLISECONDS);
        }

        @Override
        public long now() {
            return scheduler.now();
        }

        @Override
        public synchronized Worker createWorker() {
            Worker worker = scheduler.createWorker();
            return new Worker() {
                @Override
                public Subscription schedule(Action0 action) {
                    // An immediate action is delay 0 at the current virtual time, so it runs at
                    // the next advance, even advance(0).
                    return schedule(action, 0, TimeUnit.MILLISECONDS);
                }

                @Override
                public Subscription schedule(Action0 action, long delay, TimeUnit unit) {
                    synchronized (VirtualClock.this) {
                        Subscription scheduled = worker.schedule(action, delay, unit);
                        // Cancelling takes the same lock, so a cancel from another thread cannot
                        // overlap an advance.
                        return Subscriptions.create(() -> {
                            synchronized (VirtualClock.this) {
                                scheduled.unsubscribe();
                            }
                        });
                    }
                }

                @Override
                public long now() {
                    // Virtual time, not the wall clock: it moves only with advance.
                    return scheduler.now();
                }

                @Override
                public void unsubscribe() {
                    worker.unsubscribe();
                }

                @Override
                public boolean isUnsubscribed() {
                    return worker.isUnsubscribed();
                }
            };
        }
    }
}
