/*
 * Feeds hand-built push payloads straight into the messaging service and checks what each data key
 * does: a long toast, a verification token handed to the token holder, connect and disconnect
 * notifications, and tracking events. The second test checks that an empty payload, and pushes
 * received while the stored version is 29, only produce log lines, with no notification, started
 * service or contact. Each test starts from a registered user whose activity has been torn down,
 * so only the service reacts.
 */
package com.valdavex.location.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.valdavex.glt.tracker.services.FcmMessagingService;
import com.valdavex.locationshare.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FcmMessagingServiceTest {
    @Rule
    public final AppHarness host = new AppHarness();
    /**
     * Robolectric's shadow of this manager records every posted notification, which the size and
     * content checks read.
     */
    private final NotificationManager notifications = AppHarness.app().getSystemService(NotificationManager.class);

    @Before
    public void setUp() {
        host.launchRegistered("Alice").pause().stop().destroy();
    }

    @Test
    public void eachKeyDoesItsPart() {
        deliver(Collections.singletonMap("test_msg", "Hello"));
        // Idling the main looper runs the posted work before the latest toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Hello", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());

        deliver(Collections.singletonMap("verification_token", "v1"));
        assertEquals("v1", TrackerApp.getAppComponent().getTokenHolder().tokens.getValue());

        // Bob connects: one notice, however often the push comes
        AppHarness.RemoteUser bob = host.connectedUser("Bob");
        // Takes the first push the test server queued for this device's token, so the same connect
        // payload can be delivered by hand twice.
        Map<String, String> connected = host.server.takePushes(FirebaseInstanceId.getInstance().getToken()).get(0);
        ContactTracker tracker = TrackerApp.getAppComponent().getContactTracker();
        deliver(connected);
        host.waitFor("Bob in the contacts", () -> tracker.contactList.toBlocking().first().getByKey(bob.key) != null);
        // Delivering the same payload a second time must not add a notification, as the count of 1
        // below shows.
        deliver(connected);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(notifications).size());
        Notification notice = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("contacts", notice.getChannelId());
        assertEquals("New contact", shadowOf(notice).getContentTitle().toString());
        assertEquals("Bob is connected with you", shadowOf(notice).getContentText().toString());
        assertEquals(R.drawable.ic_connected, notice.getSmallIcon().getResId());
        assertEquals(bob.key, shadowOf(notice.contentIntent).getSavedIntent().getStringExtra("target"));

        // Alice follows Bob: his acknowledgement and his fix feed the tracker's events
        List<TrackedItem> events = new ArrayList<>();
        // Both event streams feed one list, so its order shows the sequence: the acknowledgement
        // arrives as a TimedTrackedItem, then the fix as a MarkedTrackedItem.
        tracker.lookupEvents.subscribe(events::add);
        tracker.locationEvents.subscribe(events::add);
        // await blocks until the tracking request completes, so the acknowledgement below answers
        // a request that already exists.
        TrackerApp.getAppComponent().getApi().realtimeApi().requestTracking(bob.key).toCompletable().await();
        bob.acknowledge(ServiceKit.appKey());
        host.waitFor("the acknowledgement", () -> events.size() == 1);
        assertTrue(events.get(0) instanceof TimedTrackedItem);
        assertEquals(bob.key, events.get(0).getDevice().key);
        bob.reportRealtimeLocation(52.9, 13.4, 10, System.currentTimeMillis());
        host.waitFor("the fix", () -> events.size() == 2);
        assertTrue(events.get(1) instanceof MarkedTrackedItem);
        assertEquals(52.9, events.get(1).getDevice().location.latitude, 1e-9);

        deliver(Collections.singletonMap("disconnected_key", bob.key));
        // The connect notice is still posted, so the count reaches 2, and the disconnect notice is
        // picked out by its icon.
        host.waitFor("the notice", () -> shadowOf(notifications).size() == 2);
        Notification gone = shadowOf(notifications).getAllNotifications().stream()
                .filter(n -> n.getSmallIcon().getResId() == R.drawable.ic_disconnected).findFirst().get();
        assertEquals("Bob is no longer connected with you", shadowOf(gone).getContentText().toString());
    }

    @Test
    public void pushesWithoutDataOrForAnOldVersionAreOnlyLogged() {
        // A null data map is the case the final check expects to see logged as an unidentified
        // data message.
        deliver(null);
        TrackerApp.getAppComponent().serviceLocator.getUserStore().setVersion(29);
        host.connectedUser("Bob").track(ServiceKit.appKey());
        // deliverPushes passes the queued pushes to the service and returns their count; both
        // arrive while the version is 29, so the ignore message is logged exactly twice.
        assertEquals(2, host.deliverPushes());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, shadowOf(notifications).size());
        // A null next started service shows that neither ignored push started a service.
        assertNull(shadowOf(AppHarness.app()).getNextStartedService());
        assertEquals(0, TrackerApp.getAppComponent().getContactTracker().contactList.toBlocking().first().size());
        List<String> logged = ShadowLog.getLogsForTag("Tracker").stream().map(l -> l.msg).collect(Collectors.toList());
        assertEquals(2, Collections.frequency(logged,
                "FCM received but the app is not up to date so it has been ignored"));
        assertTrue(logged.contains("FCM received - unidentified data message"));
    }

    private static void deliver(Map<String, String> data) {
        Robolectric.setupService(FcmMessagingService.class).onMessageReceived(new RemoteMessage(data));
    }
}
