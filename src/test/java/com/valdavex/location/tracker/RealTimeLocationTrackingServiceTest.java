/*
 * Drives the live-location sharing service under Robolectric as a contact's track requests arrive
 * as pushes. aliceWith registers the app user, connects the remote users and, once their contacts
 * are loaded, routes RxJava computation timers to the test clock. trackedBy then has a user send a
 * request and feeds the resulting start intent to one shared ServiceController, so later requests
 * reach the same service instance. Time moves on two clocks: idle advances the main looper, and
 * clock.advanceTimeBy fires the service's RxJava ticks. Pushes the users receive pile up in seen,
 * which pushed and count search.
 */
package com.valdavex.location.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;

import com.google.gson.JsonParser;
import com.valdavex.glt.tracker.services.RealTimeLocationTrackingService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class RealTimeLocationTrackingServiceTest {
    @Rule
    public final AppHarness host = new AppHarness();
    /**
     * Becomes the computation scheduler only once aliceWith has run, so nothing scheduled on it
     * fires until a test calls advanceTimeBy.
     */
    private final TestScheduler clock = new TestScheduler();
    private final List<Map<String, String>> seen = new ArrayList<>();
    /**
     * Built on the first trackedBy and reused by later ones; tests set it to null so the next
     * request builds and creates a fresh service.
     */
    private ServiceController<RealTimeLocationTrackingService> sharing;
    /**
     * Start id passed to startCommand, raised on every request so each delivered start has its own
     * id (1, 2, 3 and so on).
     */
    private int starts;

    @Test
    public void aTrackRequestStartsSharingThatSendsAccurateFixesAtTheConfiguredFrequency() {
        AppHarness.RemoteUser bob = aliceWith("Bob").get(0);

        RealTimeLocationTrackingService service = trackedBy(bob);
        host.waitFor("the acknowledgement", () -> pushed(bob, "tracked_key") != null);
        assertEquals(ServiceKit.appKey(), pushed(bob, "tracked_key").get("tracked_key"));
        host.waitFor("the notice", () -> shadowOf(service).getLastForegroundNotification() != null);
        Notification notice = shadowOf(service).getLastForegroundNotification();
        assertEquals("live_tracking", notice.getChannelId());
        assertEquals("Sharing your location", shadowOf(notice).getContentTitle().toString());
        assertEquals("Bob sees your location.", shadowOf(notice).getContentText().toString());
        // the switch's default is written, as the settings screen does when first opened
        AppHarness.prefs().edit().putBoolean("isOn", true).commit();

        // four fixes make the first sane run; the inaccurate ones of the first period are not sent
        long now = System.currentTimeMillis();
        // Fix i has latitude 52.6 + i × 0.00001 and is stamped (8 − i) seconds before now; fixes 0
        // to 3 report accuracy 80, fixes 4 to 7 accuracy 10.
        for (int i = 0; i < 8; i++) {
            ServiceKit.simulate(LocationManager.GPS_PROVIDER, 52.6 + i * 0.00001, i < 4 ? 80 : 10,
                    now - (8 - i) * 1000L);
            // After the fourth and the eighth fix the looper is drained and the clock moves 5 s,
            // closing one sending period each time.
            if (i == 3 || i == 7) {
                idle(0);
                clock.advanceTimeBy(5, TimeUnit.SECONDS);
            }
        }
        host.waitFor("Bob to get the fix", () -> pushed(bob, "updated_key") != null);
        // 52.60007 is fix 7 (52.6 + 7 × 0.00001), the last accurate one, so the newest fix of the
        // second period is what is sent.
        assertEquals(52.60007, new JsonParser().parse(pushed(bob, "updated_key").get("location"))
                .getAsJsonObject().get("lat").getAsDouble(), 1e-9);
        idle(1);
        // One more looper second brings no second update, so the first period's fixes produced
        // none.
        assertEquals(1, count(bob, "updated_key"));
    }

    @Test
    public void sharingEndsWhenEveryRequestExpiresOrTheServerSaysNoOneWatches() {
        AppHarness.RemoteUser bob = aliceWith("Bob").get(0);

        // each request lives for the configured 60 s from its last renewal
        RealTimeLocationTrackingService expiring = trackedBy(bob);
        idle(40);
        trackedBy(bob);
        // The renewal at 40 s restarts the 60 s window, so 30 s later, 70 s after the first
        // request, the service still runs.
        idle(30);
        assertFalse(shadowOf(expiring).isStoppedBySelf());
        // One more second past the window: the renewal now lies 61 s back and the service has
        // stopped itself.
        idle(31);
        assertTrue(shadowOf(expiring).isStoppedBySelf());
        sharing.destroy();

        // in Doze the last known fix goes at each tick; the server, whose request has expired, ends it
        sharing = null;
        // A zero timeout makes the server treat the new request as already over, which is what
        // ends sharing after the first tick.
        host.server.setTrackingTimeoutMillis(0);
        RealTimeLocationTrackingService service = trackedBy(bob);
        // Device idle mode plus a last known GPS fix at 52.8 sets up the Doze path; the 5 s
        // advance below is the tick that sends that fix.
        shadowOf(AppHarness.app().getSystemService(PowerManager.class)).setIsDeviceIdleMode(true);
        shadowOf(ServiceKit.locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER,
                ServiceKit.fix(LocationManager.GPS_PROVIDER, 52.8, 10, System.currentTimeMillis()));
        clock.advanceTimeBy(5, TimeUnit.SECONDS);
        host.waitFor("the end of sharing", () -> shadowOf(service).isStoppedBySelf());
        // The server's stored location for the app user, read through the requester's contact
        // list, carries the last known fix's latitude.
        assertEquals(52.8, new JsonParser().parse(bob.contacts()).getAsJsonArray().get(0).getAsJsonObject()
                .getAsJsonObject("loc").get("lat").getAsDouble(), 1e-9);
        sharing.destroy();

        // once destroyed, a change of the sharing setting reaches it no more
        AppHarness.prefs().edit().putBoolean("isOn", false).commit();
        idle(1);
        // After destroy and a looper second, the shadow reports no foreground notice.
        assertNull(shadowOf(service).getLastForegroundNotification());
    }

    @Test
    public void theNoticeNamesOneRequesterOrManyJoinedWithAnd() {
        List<AppHarness.RemoteUser> users = aliceWith("Bob", "Carol", "Dave");

        RealTimeLocationTrackingService service = trackedBy(users.get(0));
        // The patterns are regular expressions, so the full stop is escaped.
        noticeMatching(service, "Bob sees your location\\.");
        trackedBy(users.get(1));
        // Either order passes; the test does not fix how the two names are ordered.
        noticeMatching(service, "(Bob and Carol|Carol and Bob) see your location\\.");
        trackedBy(users.get(2));
        // Three names take a comma and a final "and"; which name sits where is left open, so each
        // is checked by containment.
        String three = noticeMatching(service, "\\w+, \\w+ and \\w+ see your location\\.");
        assertTrue(three.contains("Bob") && three.contains("Carol") && three.contains("Dave"));
    }

    @Test
    public void withSharingOffLocationOffOrNoPermissionTheNoticeSaysWhatToTurnOn() {
        AppHarness.RemoteUser bob = aliceWith("Bob").get(0);
        NotificationManager notifications = AppHarness.app().getSystemService(NotificationManager.class);

        // Sharing is turned off before the request, so the first notice is the one asking to turn
        // it on.
        AppHarness.prefs().edit().putBoolean("isOn", false).commit();
        RealTimeLocationTrackingService service = trackedBy(bob);
        noticeMatching(service, "Bob wants to see your location\\. Turn on sharing\\.");
        assertEquals("Location requested", title(service));
        // The content intent carries open_preferences, so a tap leads to the app's settings.
        assertTrue(shadowOf(shadowOf(service).getLastForegroundNotification().contentIntent).getSavedIntent()
                .getBooleanExtra("open_preferences", false));

        AppHarness.prefs().edit().putBoolean("isOn", true).commit();
        // Location mode 0 turns location off, and the providers-changed broadcast is what makes
        // the running service check it again.
        Settings.Secure.putInt(AppHarness.app().getContentResolver(), Settings.Secure.LOCATION_MODE, 0);
        AppHarness.app().sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        noticeMatching(service, "Bob wants to see your location\\. Turn on location\\.");
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(shadowOf(service)
                .getLastForegroundNotification().contentIntent).getSavedIntent().getAction());

        // the notice left when the service ends
        sharing.destroy();
        // The notice with id 999 stays in the notification manager after the service is destroyed,
        // with a general title instead of a requester's name.
        Notification left = shadowOf(notifications).getNotification(999);
        assertEquals("people want to see your location.", shadowOf(left).getContentTitle().toString());
        assertEquals("Turn on location.", shadowOf(left).getContentText().toString());

        // without permission it waits for it, polling every 3 s
        Settings.Secure.putInt(AppHarness.app().getContentResolver(), Settings.Secure.LOCATION_MODE, 3);
        shadowOf(AppHarness.app()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Dropping the controller makes this request build and create a new service instance.
        sharing = null;
        service = trackedBy(bob);
        noticeMatching(service, "Bob wants to see your location\\. Location permission is required");
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(shadowOf(service)
                .getLastForegroundNotification().contentIntent).getSavedIntent().getAction());
        AppHarness.grantLocation();
        // The 3 s advance is one permission poll, which finds the permission granted and switches
        // to the usual notice.
        clock.advanceTimeBy(3, TimeUnit.SECONDS);
        noticeMatching(service, "Bob sees your location\\.");
        // the usual notice opens the app, not its settings
        assertFalse(shadowOf(shadowOf(service).getLastForegroundNotification().contentIntent).getSavedIntent()
                .getBooleanExtra("open_preferences", false));
        // sharing was off when Bob first asked: that request was not acknowledged
        host.waitFor("the acknowledgement", () -> count(bob, "tracked_key") > 0);
        // Exactly one acknowledgement across both requests.
        assertEquals(1, count(bob, "tracked_key"));
    }

    /**
     * Alice's app registered (its screen closed) with these users connected to her; from here RxJava
     * timers run on the test clock.
     */
    private List<AppHarness.RemoteUser> aliceWith(String... names) {
        // Registers the app user, then takes the activity through pause, stop and destroy so no
        // screen runs while the service is tested.
        host.launchRegistered("Alice").pause().stop().destroy();
        List<AppHarness.RemoteUser> users = new ArrayList<>();
        for (String name : names) {
            users.add(host.connectedUser(name));
        }
        ContactTracker contacts = TrackerApp.getAppComponent().getContactTracker();
        // Waits until every connected user is in the contact list, before any timer is moved onto
        // the test clock.
        host.waitFor("the contacts", () -> contacts.contactList.toBlocking().first().size() == names.length);
        // From here every request for the RxJava computation scheduler returns clock, so periodic
        // service work runs only when a test advances it.
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        return users;
    }

    /**
     * The user asks to see Alice's location: the push starts the sharing service as Android does.
     */
    private RealTimeLocationTrackingService trackedBy(AppHarness.RemoteUser user) {
        user.track(ServiceKit.appKey());
        Intent[] started = new Intent[1];
        // The assignment inside the lambda keeps the started intent; waitFor polls until the app
        // has asked to start a service.
        host.waitFor("the start", () -> (started[0] = shadowOf(AppHarness.app()).getNextStartedService()) != null);
        assertEquals(RealTimeLocationTrackingService.class.getName(), started[0].getComponent().getClassName());
        // The start intent names the requesting user through contact_key.
        assertEquals(user.key, started[0].getStringExtra("contact_key"));
        if (sharing == null) {
            // The service is created once per controller; later requests only deliver another
            // start command to it.
            sharing = Robolectric.buildService(RealTimeLocationTrackingService.class, started[0]).create();
        }
        sharing.withIntent(started[0]).startCommand(0, ++starts);
        return sharing.get();
    }

    private String noticeMatching(RealTimeLocationTrackingService service, String text) {
        // Waits until the last foreground notice's text matches the regex in full, since
        // String.matches needs the whole text to match.
        host.waitFor(text, () -> shadowOf(service).getLastForegroundNotification() != null
                && shadowOf(shadowOf(service).getLastForegroundNotification()).getContentText().toString()
                .matches(text));
        return shadowOf(shadowOf(service).getLastForegroundNotification()).getContentText().toString();
    }

    private static String title(RealTimeLocationTrackingService service) {
        return shadowOf(shadowOf(service).getLastForegroundNotification()).getContentTitle().toString();
    }

    /**
     * The first push with this key that the user got.
     */
    private Map<String, String> pushed(AppHarness.RemoteUser user, String key) {
        seen.addAll(user.pushes());
        // Returns the first collected push holding the key, or null while none has arrived, which
        // is what the callers' waits test for.
        return seen.stream().filter(p -> p.containsKey(key)).findFirst().orElse(null);
    }

    private long count(AppHarness.RemoteUser user, String key) {
        // Like pushed, adds the user's current pushes to seen before counting.
        seen.addAll(user.pushes());
        return seen.stream().filter(p -> p.containsKey(key)).count();
    }

    private static void idle(int seconds) {
        // Runs main-looper tasks due within the given seconds; 0 runs only those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
