/*
 * Checks that a refreshed push token is saved locally, sent to the test server, and marked
 * synchronized only when the server accepts it. The test registers a user, tears down the
 * activity, resets the instance ID, and runs the token-refresh callback under three server and
 * version conditions.
 */
package com.valdavex.location.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.firebase.iid.FirebaseInstanceId;
import com.valdavex.glt.tracker.services.FcmInstanceIdService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FcmInstanceIdServiceTest {
    @Rule
    public final AppHarness host = new AppHarness();

    @Test
    public void aNewTokenIsStoredAndSentAndMarkedSyncedOnlyWhenTheServerTakesIt() {
        host.launchRegistered("Alice").pause().stop().destroy();
        AppPreferences prefs = TrackerApp.getAppComponent().serviceLocator.getUserStore();
        FirebaseInstanceId.getInstance().deleteInstanceId();
        String token = FirebaseInstanceId.getInstance().getToken();

        host.server.stop();
        refresh();
        assertEquals(token, prefs.getPushToken());
        assertFalse(prefs.isPushTokenSynchronized());

        host.server.start();
        // With the server up but the stored version at 29, the refresh still leaves the token
        // unsynchronized; only at version 30 is it marked synchronized.
        prefs.setVersion(29);
        refresh();
        assertFalse(prefs.isPushTokenSynchronized());
        prefs.setVersion(30);
        refresh();
        assertTrue(prefs.isPushTokenSynchronized());

        // the server pushes to the new token now
        AppHarness.RemoteUser bob = host.connectedUser("Bob");
        ContactTracker tracker = TrackerApp.getAppComponent().getContactTracker();
        // The contact can only appear through a connect push sent to the new token, so this wait
        // shows that the server stored the token.
        host.waitFor("Bob's connect push", () -> tracker.contactList.toBlocking().first().getByKey(bob.key) != null);
    }

    private static void refresh() {
        Robolectric.setupService(FcmInstanceIdService.class).onTokenRefresh();
    }
}
