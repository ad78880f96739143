/*
 * Opens another user's connection link in a registered app on the map screen and checks each way
 * it can end: the contact is added and focused, or one of several distinct error messages is
 * shown. Bob is registered on the server with a location but not connected, so following his link
 * is what connects the two users. The server's link lifetime is changed mid-test to produce
 * expired links.
 */
package com.valdavex.location.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.maps.model.LatLng;
import com.valdavex.locationshare.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConnectionLinkTest {
    @Rule
    public final AppHarness host = new AppHarness();
    /**
     * Built from the harness, so it works against the same server and app.
     */
    private final MapScreen screen = new MapScreen(host);
    private AppHarness.RemoteUser bob;

    @Before
    public void setUp() {
        screen.open("Alice");
        bob = host.new RemoteUser().register("Bob");
        // Bob's location gives the map a point to centre on once he is focused.
        bob.reportLocation(48.85, 2.35, 10, System.currentTimeMillis());
    }

    @Test
    public void anotherUsersLinkAddsThatContactAndFocusesIt() {
        screen.openLink(bob.link());
        // Compares by identity, so the selected marker has to be Bob's own marker object.
        screen.waitFor("Bob focused", () -> screen.map().selected != null && screen.map().selected == screen.marker(bob));
        assertEquals(screen.activity().getString(R.string.contact_added_success, "Bob"), ShadowToast.getTextOfLatestToast());
        assertEquals(new LatLng(48.85, 2.35), screen.map().map.getCameraPosition().target);
        assertEquals("Bob", screen.text(R.id.contact_title));
        // Bob's device is told about the new connection by a connected_info push.
        assertTrue(bob.pushes().get(0).containsKey("connected_info"));
    }

    @Test
    public void eachLinkErrorHasItsOwnMessage() {
        // The server does not know this token, which yields the bad-code message.
        assertToast("http://127.0.0.1:18080/connect?token=unknown", R.string.contact_added_bad_code);

        // The app's own link cannot connect the user to themselves and gives the general failure
        // message.
        String own = TrackerApp.getAppComponent().getApi().accountApi().getConnectionLink().toBlocking().first();
        assertToast(own, R.string.contact_added_fail);

        // A negative lifetime makes every new link expire at once; the app shows its expired-link
        // message and logs the analytics event checked below.
        host.server.setLinkLifetimeMillis(-1);
        assertToast(bob.link(), R.string.wrong_connection_link);
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .anyMatch(item -> item.msg.equals("event dynamic_link_token_expired")));

        host.server.setLinkLifetimeMillis(60000);
        String link = bob.link();
        screen.openLink(link);
        screen.waitFor("Bob added", () -> MapScreen.contacts().containsKey(bob.key));
        // Opening the same still-valid link again reports a duplicate instead of adding Bob a
        // second time.
        screen.openLink(link);
        screen.waitFor("the duplicate message", () -> screen.activity().getString(R.string.contact_added_duplicate, "Bob")
                .equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, MapScreen.contacts().size());
    }

    private void assertToast(String link, int message) {
        // Clears the last toast so the wait below sees only the one this link produces.
        ShadowToast.reset();
        screen.openLink(link);
        screen.waitFor("a message", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(screen.activity().getString(message), ShadowToast.getTextOfLatestToast());
    }
}
