/*
 * Drives live tracking of a selected contact on a virtual clock and reads the screen's state from
 * the analytics events it logs. One test follows the normal path from connecting through
 * acknowledged to tracking, and back to idle on deselection or stop. The other lets timers run out
 * into failure and warning states and then recovers. Track requests are counted from the pushes
 * the remote device receives, and warnings are checked by clicking the warning view and reading
 * its dialog.
 */
package com.valdavex.location.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.valdavex.locationshare.R;

import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LiveTrackingTest {
    @Rule
    public final AppHarness host = new AppHarness();
    private final MapScreen screen = new MapScreen(host);
    private AppHarness.RemoteUser bob;
    private String aliceKey;

    @Before
    public void setUp() {
        screen.open("Alice");
        bob = screen.connect("Bob", 48.85, 2.35);
        aliceKey = TrackerApp.getAppComponent().getCredentials().getKey();
        // From here on, time moves only through screen.advance, so every timeout below depends on
        // the amounts passed to it.
        screen.useVirtualClock();
    }

    @Test
    public void selectedContactIsTrackedLiveUntilDeselected() {
        select();
        assertEquals(1, state());
        assertEquals(text(R.string.real_time_connecting), status());

        screen.advance(2);
        assertEquals(1, trackRequests());
        bob.acknowledge(aliceKey);
        screen.waitFor("state 2", () -> state() == 2);
        assertEquals(text(R.string.real_time_connected_waiting_location), status());

        assertTrue(bob.reportRealtimeLocation(48.90, 2.40, 5, System.currentTimeMillis()));
        screen.waitFor("state 3", () -> state() == 3);
        assertEquals(text(R.string.real_time_tracking), status());
        assertEquals(View.INVISIBLE, screen.view(R.id.progress_bar).getVisibility());
        assertEquals(text(R.string.now), screen.text(R.id.contact_time));
        assertEquals(new LatLng(48.90, 2.40), screen.marker(bob).marker.getPosition());
        assertEquals(new LatLng(48.90, 2.40), screen.map().map.getCameraPosition().target);
        // While fixes keep arriving, state 3 holds across 13 units; the other test shows that 20
        // units without a fix drop it to 2.
        screen.advance(13);
        assertEquals(3, state());

        new MapClickListener(screen.map()).onMapClick(new LatLng(0, 0));
        screen.waitFor("state 0", () -> state() == 0);
        // After deselection, no track request goes out even over 60 units.
        screen.advance(60);
        assertEquals(0, trackRequests());

        select();
        // Pausing and stopping the screen while in state 1 also ends tracking and logs state 0.
        screen.controller.pause().stop();
        assertEquals(0, state());
    }

    @Test
    public void trackingTimesOutIntoTheWarningStatesAndBack() {
        select();
        // With no acknowledgement, 15 units reach state 5, after two track requests, meaning one
        // retry.
        screen.advance(15);
        assertEquals(5, state());
        assertEquals(text(R.string.real_time_connection_failed), status());
        assertEquals(2, trackRequests());
        assertWarning(R.string.real_time_cant_connect_warning);
        screen.advance(10);
        assertEquals(1, trackRequests());

        bob.acknowledge(aliceKey);
        screen.waitFor("state 2", () -> state() == 2);
        // Once acknowledged, requests go out less often: none in the next 10 units, and one in the
        // 10 after that.
        screen.advance(10);
        assertEquals(0, trackRequests());
        screen.advance(10);
        assertEquals(1, trackRequests());

        screen.advance(10);
        // About 30 acknowledged units without a fix lead to state 6, which keeps the waiting
        // status text but shows a warning.
        assertEquals(6, state());
        assertEquals(text(R.string.real_time_connected_waiting_location), status());
        assertWarning(R.string.real_time_connected_for_too_long_warning);

        bob.reportRealtimeLocation(48.90, 2.40, 5, System.currentTimeMillis());
        screen.waitFor("state 3", () -> state() == 3);
        assertEquals(View.INVISIBLE, screen.view(R.id.warning).getVisibility());
        screen.advance(20);
        assertEquals(2, state());

        // Back in state 2, another 40 units without a fix reach state 4, connection lost.
        screen.advance(40);
        assertEquals(4, state());
        assertEquals(text(R.string.real_time_connection_lost), status());
        assertWarning(R.string.real_time_connected_for_too_long_warning);
    }

    private void assertWarning(int message) {
        View warning = screen.view(R.id.warning);
        assertEquals(View.VISIBLE, warning.getVisibility());
        warning.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(text(message), shadowOf(dialog).getMessage().toString());
        dialog.dismiss();
        screen.advance(0);
    }

    private void select() {
        new MarkerClickListener(screen.map()).onMarkerClick(screen.marker(bob).marker);
        screen.waitFor("tracking", () -> state() == 1);
    }

    /**
     * The state the screen last logged as "realtime_tracking_state_N", or -1.
     */
    private static int state() {
        int state = -1;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            if (item.msg.startsWith("event realtime_tracking_state_")) {
                // "event realtime_tracking_state_" is 30 characters long, so substring(30) is the
                // number, and the last matching log line wins.
                state = Integer.parseInt(item.msg.substring(30));
            }
        }
        return state;
    }

    private String status() {
        return screen.text(R.id.contact_live_status);
    }

    private String text(int id) {
        return screen.activity().getString(id);
    }

    /**
     * The track requests Bob's device was told of since the last call.
     */
    private int trackRequests() {
        int count = 0;
        for (Map<String, String> push : bob.pushes()) {
            // Only pushes that name this user as tracker_key are counted.
            count += aliceKey.equals(push.get("tracker_key")) ? 1 : 0;
        }
        return count;
    }
}
