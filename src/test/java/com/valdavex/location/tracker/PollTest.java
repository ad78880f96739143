/*
 * Checks the periodic poll on a virtual clock: 30 virtual seconds after a relaunch, a remote
 * user's new location reaches his marker and the own fix reaches the data his contacts carry. The
 * last part checks that stopping the activity leaves exactly one pending job and starting it again
 * cancels that job.
 */
package com.valdavex.location.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.job.JobScheduler;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PollTest {
    @Rule
    public final AppHarness host = new AppHarness();
    private final MapScreen screen = new MapScreen(host);

    @Test
    public void everyThirtySecondsContactsAreUpdatedAndTheOwnFixReported() {
        screen.open("Alice");
        AppHarness.RemoteUser bob = screen.connect("Bob", 48.85, 2.35);
        // The clock is installed before the relaunch, so the timers the new activity starts run on
        // it.
        screen.useVirtualClock().relaunch();
        SharedPreferences prefs = AppHarness.prefs();
        assertEquals(2, prefs.getInt("sync_fail_reason", 0));

        screen.fix(52.52, 13.40);
        bob.reportLocation(48.87, 2.37, 10, System.currentTimeMillis());
        // 30 seconds is 30000 ms on the virtual clock; the waits that follow keep running work due
        // at that time.
        screen.advance(30);
        screen.waitFor("Bob moved", () -> screen.marker(bob).marker.getPosition().equals(new LatLng(48.87, 2.37)));
        screen.waitFor("the report", () -> prefs.getInt("show_fail_count", -1) == 0);
        assertTrue(bob.contacts().contains("\"lat\":52.52"));

        JobScheduler jobs = (JobScheduler) AppHarness.app().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        screen.controller.pause().stop();
        // After stop exactly one job is pending, and start removes it.
        assertEquals(1, jobs.getAllPendingJobs().size());
        screen.controller.start();
        assertEquals(0, jobs.getAllPendingJobs().size());
    }
}
