/*
 * Drives AutoSyncService the way the job scheduler would, against the stub server, with the app
 * already registered and on its main screen. run() starts a run of the pending job on a fresh
 * service, simulated fixes feed it, and finish() waits for the run's end. Outcomes are read from
 * the server, through a connected contact, and from the shared preferences the service writes.
 * TestScheduler swaps make the location timeouts advance on command.
 */
package com.valdavex.location.tracker;

import static com.valdavex.location.tracker.ServiceKit.simulate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.JsonParser;
import com.valdavex.glt.tracker.services.AutoSyncService;
import com.valdavex.locationshare.R;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class AutoSyncServiceTest {
    @Rule
    public final AppHarness host = new AppHarness();
    /**
     * Robolectric's JobScheduler keeps pending jobs within the test, so getAllPendingJobs shows
     * what the app scheduled.
     */
    private final JobScheduler scheduler = AppHarness.app().getSystemService(JobScheduler.class);
    private AppHarness.RemoteUser bob;
    private AutoSyncService service;

    @Test
    public void theMainScreenSchedulesTheJobAndARunReportsAFreshAccurateFix() {
        ActivityController<LauncherActivity> main = host.launchRegistered("Alice");
        bob = host.connectedUser("Bob");

        // Stopping the main screen is what schedules the job, and resuming it cancels the job
        // again, as the next lines check.
        main.pause().stop();
        List<JobInfo> jobs = scheduler.getAllPendingJobs();
        assertEquals(1, jobs.size());
        JobInfo job = jobs.get(0);
        assertEquals(AutoSyncService.class.getName(), job.getService().getClassName());
        assertTrue(job.isPeriodic() && job.isPersisted());
        // 1800000 ms is a 30-minute period.
        assertEquals(1800000L, job.getIntervalMillis());
        assertEquals(JobInfo.NETWORK_TYPE_ANY, job.getNetworkType());
        main.restart().resume();
        assertTrue(scheduler.getAllPendingJobs().isEmpty());
        main.pause().stop();

        // true means the job keeps working after onStartJob returns, waiting for fixes.
        assertTrue(run());
        sixFixes(52.1);
        // A successful run finishes without asking to be rescheduled, and its location listeners
        // are removed.
        assertFalse(finish());
        assertTrue(shadowOf(ServiceKit.locationManager()).getLocationUpdateListeners().isEmpty());
        // 52.10005 is the sixth fix, 52.1 + 5 × 0.00001, the newest of those sixFixes sends.
        assertEquals(52.10005, reportedLatitude(), 1e-9);
        assertTrue(AppHarness.prefs().getLong("sync_last_success", 0) > 0);
        // Reads with a default of -1, so the 0 shows the service wrote the failure count, not that
        // it was absent.
        assertEquals(0, AppHarness.prefs().getInt("show_fail_count", -1));
    }

    @Test
    public void aRunTakesOnlyAFreshAccurateFixFromASaneRun() {
        host.launchRegistered("Alice").pause().stop();
        bob = host.connectedUser("Bob");
        long now = System.currentTimeMillis();

        // a fresh accurate last known fix is taken as it is
        shadowOf(ServiceKit.locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER,
                ServiceKit.fix(LocationManager.GPS_PROVIDER, 52.2, 20, now - 60000));
        // The last known fix is 60 s old with accuracy 20, and it is reported as is.
        assertTrue(run());
        finish();
        assertEquals(52.2, reportedLatitude(), 1e-9);

        // a stale one is not; of the new fixes, the runs with a jump or an inaccurate newest fix are passed over
        shadowOf(ServiceKit.locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER,
                ServiceKit.fix(LocationManager.GPS_PROVIDER, 52.3, 20, now - 180000));
        assertTrue(run());
        for (int i = 0; i < 10; i++) {
            // Ten network fixes, one second apart, from 10 s to 1 s ago, at 52.4 + i × 0.00001; i
            // = 2 jumps to 52.41 and i = 8 has accuracy 500. The expected result is i = 9's
            // 52.40009.
            simulate(LocationManager.NETWORK_PROVIDER, i == 2 ? 52.41 : 52.4 + i * 0.00001, i == 8 ? 500 : 20,
                    now - (10 - i) * 1000L);
        }
        finish();
        assertEquals(52.40009, reportedLatitude(), 1e-9);
    }

    @Test
    public void aRunThatCannotReportStoresTheReason() {
        host.launchRegistered("Alice").pause().stop();

        shadowOf(AppHarness.app()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Without location permission, the run ends at once and returns false.
        assertFalse(run());
        assertEquals(4, reason());
        AppHarness.grantLocation();

        ConnectivityManager connectivity = AppHarness.app().getSystemService(ConnectivityManager.class);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // Leaving no active network makes the run fail early; the saved NetworkInfo restores the
        // connection afterwards.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(run());
        assertEquals(1, reason());
        shadowOf(connectivity).setActiveNetworkInfo(online);

        // no fix comes: the low power and then the high accuracy request time out
        TestScheduler clock = new TestScheduler();
        // Timeouts run on the computation scheduler, so with the TestScheduler they fire only when
        // the test advances it.
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        assertTrue(run());
        // The first advance lets the 10 s request time out and the second lets the 20 s one time
        // out; with no fix, the run asks to be rescheduled.
        clock.advanceTimeBy(10, TimeUnit.SECONDS);
        clock.advanceTimeBy(20, TimeUnit.SECONDS);
        assertTrue(finish());
        assertEquals(2, reason());
        // Resets the hooks so the later runs use real timers again.
        RxJavaHooks.reset();

        // the report cannot reach the server
        host.server.stop();
        // The server is down, so the fixes arrive but the report fails; the stored reason is 1
        // again, as with no network.
        assertTrue(run());
        sixFixes(52.5);
        assertTrue(finish());
        assertEquals(1, reason());

        // the server has lost the account, so it refuses the new sign-in
        host.server.start();
        // dropAccounts leaves the app's credentials unknown to the server, so the run fails with
        // reason 3.
        host.server.dropAccounts();
        assertTrue(run());
        assertTrue(finish());
        assertEquals(3, reason());
    }

    @Test
    public void anOldVersionPostsTheUpdateNoticeAndSharingOffDoesNothing() {
        host.launchRegistered("Alice").pause().stop();
        AppPreferences version = TrackerApp.getAppComponent().serviceLocator.getUserStore();
        NotificationManager notifications = AppHarness.app().getSystemService(NotificationManager.class);

        // Each setVersion value is followed by a run that returns false; only 29 posts the update
        // notification with id 999.
        version.setVersion(0);
        assertFalse(run());
        assertNull(shadowOf(notifications).getNotification(999));

        version.setVersion(29);
        assertFalse(run());
        Notification update = shadowOf(notifications).getNotification(999);
        assertEquals("app_update", update.getChannelId());
        assertEquals(AppHarness.app().getString(R.string.notification_upgrade_subtitle),
                shadowOf(update).getContentText().toString());
        assertEquals(R.drawable.ic_sharing_enabled, update.getSmallIcon().getResId());

        version.setVersion(30);
        // With isOn false and sync_last_attempt preset to 1, the run returns false and the value
        // stays 1.
        AppHarness.prefs().edit().putBoolean("isOn", false).putLong("sync_last_attempt", 1).commit();
        assertFalse(run());
        assertEquals(1, AppHarness.prefs().getLong("sync_last_attempt", 0));
    }

    /**
     * Creates the job's service and starts a run of the pending job, as the job scheduler does;
     * true when work goes on.
     */
    private boolean run() {
        // Takes the job that stopping the main screen scheduled; with no pending job, get(0)
        // throws.
        JobInfo job = scheduler.getAllPendingJobs().get(0);
        // A fresh service per run, as the system creates one for each job start, so state from an
        // earlier run cannot carry over.
        service = Robolectric.setupService(AutoSyncService.class);
        return service.onStartJob(new JobParameters(null, null, job.getId(), job.getExtras(),
                job.getTransientExtras(), null, 0, false, false, false, null, null, null));
    }

    /**
     * Waits for the run's end; true when it asks to be rescheduled.
     */
    private boolean finish() {
        // waitFor pumps pushes and the looper, which lets the service's posted work reach
        // jobFinished.
        host.waitFor("the job to finish", () -> shadowOf(service).getIsJobFinished());
        // Reports the reschedule flag the service passed to jobFinished.
        return shadowOf(service).getIsRescheduleNeeded();
    }

    private static void sixFixes(double lat) {
        long now = System.currentTimeMillis();
        for (int i = 0; i < 6; i++) {
            // Six network fixes with accuracy 30, one second apart, from 6 s to 1 s ago; the
            // newest is lat + 0.00005.
            simulate(LocationManager.NETWORK_PROVIDER, lat + i * 0.00001, 30, now - (6 - i) * 1000L);
        }
    }

    private static int reason() {
        // Returns 0 when the service never stored a reason.
        return AppHarness.prefs().getInt("sync_fail_reason", 0);
    }

    /**
     * The app user's last location as a connected contact sees it.
     */
    private double reportedLatitude() {
        // Bob's only contact is the app's user, so index 0 is that user and loc holds the last
        // location the server has for them.
        return new JsonParser().parse(bob.contacts()).getAsJsonArray().get(0).getAsJsonObject()
                .getAsJsonObject("loc").get("lat").getAsDouble();
    }
}
