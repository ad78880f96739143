/*
 * Robolectric tests of the map screen through MapScreen: stored contacts as markers and circles,
 * where the camera goes on launch, the location and zoom buttons, selection shown in the bottom
 * sheet, contact changes shown at once, and the map type preference. Each test opens Alice's app,
 * connects remote users at fixed coordinates, then reads the GoogleMap the marker controller
 * holds. Marker taps and map clicks are sent by building the listeners on that controller rather
 * than by touching the map view.
 */
package com.valdavex.location.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.BottomSheetBehavior;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.valdavex.glt.tracker.fragments.ConnectionsListFragment;
import com.valdavex.glt.tracker.fragments.SettingsFragment;
import com.valdavex.locationshare.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MapScreenTest {
    @Rule
    public final AppHarness host = new AppHarness();
    /**
     * Field initialisers run in order, so host is already set when the screen is built on it.
     */
    private final MapScreen screen = new MapScreen(host);

    @Test
    public void openShowsStoredContactsOnTheMapOfTheChosenType() {
        screen.open("Alice");
        AppHarness.RemoteUser bob = screen.connect("Bob", 48.85, 2.35);
        AppHarness.RemoteUser carol = screen.connect("Carol", 48.86, 2.36);
        // The type is stored as a string and read after the relaunch; each contact gets one marker
        // and one circle, so two contacts give 2 of each.
        AppHarness.prefs().edit().putString("map_type", "3").commit();
        screen.relaunch();

        GoogleMap map = screen.map().map;
        assertEquals(3, map.getMapType());
        assertEquals(2, map.getMarkers().size());
        assertEquals(2, map.getCircles().size());
        assertEquals(new LatLng(48.85, 2.35), screen.marker(bob).marker.getPosition());
        assertEquals("Carol", screen.marker(carol).marker.getTitle());
        assertEquals(15f, map.getCameraPosition().zoom, 0f);
    }

    @Test
    public void cameraGoesToTheSavedContactElseTheOnlyOneElseAllElseTheOwnFix() {
        screen.open("Alice");
        screen.fix(52.52, 13.40);
        // With no contacts, the camera goes to the own fix at zoom 15.
        assertCamera(52.52, 13.40, 15f);

        AppHarness.RemoteUser bob = screen.connect("Bob", 48.85, 2.35);
        screen.relaunch();
        // With Bob as the only contact, the camera goes to him and he becomes the selection.
        assertCamera(48.85, 2.35, 15f);
        assertSame(screen.marker(bob), screen.map().selected);

        AppHarness.RemoteUser carol = screen.connect("Carol", 48.95, 2.55);
        // The map click clears the selection, so with two contacts the camera frames both: the
        // middle of 48.85 and 48.95 is 48.90, at a zoom below 15.
        new MapClickListener(screen.map()).onMapClick(new LatLng(0, 0));
        screen.relaunch();
        CameraPosition all = screen.map().map.getCameraPosition();
        assertEquals(48.90, all.target.latitude, 0.01);
        assertTrue(all.zoom < 15f);
        assertNull(screen.map().selected);

        // Tapping Carol selects her, so the next launch goes to her even with two contacts.
        tapMarker(carol);
        screen.relaunch();
        assertCamera(48.95, 2.55, 15f);
        assertSame(screen.marker(carol), screen.map().selected);
    }

    @Test
    public void myLocationButtonCentresOnTheFixAndZoomButtonsStopAtTheLimits() {
        screen.open("Alice");
        Button findMe = screen.view(R.id.button_my_location);
        screen.click(findMe);
        // Before any fix, the button only shows the locating toast.
        assertEquals(screen.activity().getString(R.string.toast_locating), ShadowToast.getTextOfLatestToast());

        screen.fix(52.52, 13.40);
        assertEquals(R.drawable.button_lg_location_found, shadowOf(findMe.getBackground()).getCreatedFromResId());
        Button zoomIn = screen.view(R.id.button_zoom_in);
        Button zoomOut = screen.view(R.id.button_zoom_out);
        // After zooming out and moving away, the button brings the camera back to the fix and
        // resets the zoom to 15.
        screen.click(zoomOut);
        screen.map().map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(new LatLng(1, 1)));
        screen.click(findMe);
        assertCamera(52.52, 13.40, 15f);

        // From zoom 15, six zoom-ins reach 21, where zoom in turns disabled; nineteen zoom-outs
        // from 21 reach 2, where zoom out turns disabled.
        for (int i = 0; i < 6; i++) {
            assertTrue(zoomIn.isEnabled());
            screen.click(zoomIn);
        }
        assertEquals(21f, screen.map().map.getCameraPosition().zoom, 0f);
        assertFalse(zoomIn.isEnabled());
        for (int i = 0; i < 19; i++) {
            assertTrue(zoomOut.isEnabled());
            screen.click(zoomOut);
        }
        assertFalse(zoomOut.isEnabled());
        assertTrue(zoomIn.isEnabled());
    }

    @Test
    public void selectingAContactShowsItInTheSheetUntilTheMapOrBackDeselectsIt() {
        screen.open("Alice");
        AppHarness.RemoteUser bob = screen.connect("Bob", 48.85, 2.35);
        AppHarness.RemoteUser carol = screen.connect("Carol", 48.86, 2.36);
        BottomSheetBehavior sheet = BottomSheetBehavior.from(screen.view(R.id.bottom_sheet));

        tapMarker(bob);
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.getState());
        assertEquals("Bob", screen.text(R.id.contact_title));
        ContactTracker tracker = TrackerApp.getAppComponent().getContactTracker();
        // The address is set on the tracker directly; the sheet shows it through the location_near
        // string, the icon shows the name's first letter, and trackedKey holds the selected key.
        tracker.updateAddress(MapScreen.contacts().getByKey(bob.key), "Rue de Rivoli");
        screen.waitFor("the address", () -> screen.text(R.id.contact_location)
                .equals(screen.activity().getString(R.string.location_near, "Rue de Rivoli")));
        assertEquals("B", screen.text(R.id.user_icon_text));
        assertNotEquals("", screen.text(R.id.contact_time));
        assertEquals(bob.key, AppHarness.prefs().getString("trackedKey", null));

        // A map click hides the sheet and clears the selection.
        new MapClickListener(screen.map()).onMapClick(new LatLng(0, 0));
        screen.waitFor("the sheet hidden", () -> sheet.getState() == BottomSheetBehavior.STATE_HIDDEN);
        assertNull(screen.map().selected);

        // Selecting from the activity also moves the camera to Carol's position.
        screen.activity().selectContact(MapScreen.contacts().getByKey(carol.key));
        screen.waitFor("Carol shown", () -> "Carol".equals(screen.text(R.id.contact_title)));
        assertSame(screen.marker(carol), screen.map().selected);
        assertEquals(new LatLng(48.86, 2.36), screen.map().map.getCameraPosition().target);

        // With a contact selected, Back deselects and clears trackedKey instead of finishing the
        // activity.
        screen.activity().onBackPressed();
        screen.waitFor("the sheet hidden", () -> sheet.getState() == BottomSheetBehavior.STATE_HIDDEN);
        assertNull(screen.map().selected);
        assertNull(AppHarness.prefs().getString("trackedKey", null));
        assertFalse(screen.activity().isFinishing());
    }

    @Test
    public void contactsAddedRecolouredOrRemovedElsewhereShowAtOnce() {
        screen.open("Alice");
        View connections = screen.view(R.id.button_connections);
        View big = screen.view(R.id.button_connections_big);
        // With no contacts only the big plus button shows; the first contact swaps the two
        // buttons.
        screen.waitFor("the big plus", () -> big.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, connections.getVisibility());

        AppHarness.RemoteUser bob = screen.connect("Bob", 48.85, 2.35);
        screen.waitFor("Bob's marker", () -> screen.marker(bob) != null);
        assertEquals(View.VISIBLE, connections.getVisibility());
        assertEquals(View.GONE, big.getVisibility());

        ContactTracker tracker = TrackerApp.getAppComponent().getContactTracker();
        BitmapDescriptor icon = screen.marker(bob).marker.getIcon();
        tracker.contactList.subscribe(new ChangeContactColorAction(tracker, bob.key, 0xFF00AA00));
        // The icon is compared by identity, so the recolour must give the marker a new descriptor
        // object.
        screen.waitFor("a new icon", () -> screen.marker(bob).marker.getIcon() != icon);

        // Bob disconnects from Alice's key; his marker and circle go and the big button returns.
        bob.disconnect(TrackerApp.getAppComponent().getCredentials().getKey());
        screen.waitFor("Bob's marker gone", () -> screen.map().map.getMarkers().isEmpty());
        assertTrue(screen.map().map.getCircles().isEmpty());
        assertEquals(View.VISIBLE, big.getVisibility());

        screen.click(big);
        screen.waitFor("the connections", () -> screen.overlay() instanceof ConnectionsListFragment);
        screen.activity().closeAllOverlays();
        screen.click(screen.view(R.id.button_settings));
        screen.waitFor("the settings", () -> screen.overlay() instanceof SettingsFragment);
    }

    @Test
    public void changingTheMapTypeSettingChangesTheMap() {
        screen.open("Alice");
        assertEquals(1, screen.map().map.getMapType());
        AppHarness.prefs().edit().putString("map_type", "4").commit();
        // Asserted right after commit with no wait, so the change must reach the live map during
        // the commit.
        assertEquals(4, screen.map().map.getMapType());
    }

    private void tapMarker(AppHarness.RemoteUser remote) {
        // The listener is built on the controller and sent the marker directly; the wait lasts
        // until that marker is the selection.
        new MarkerClickListener(screen.map()).onMarkerClick(screen.marker(remote).marker);
        screen.waitFor("the selection", () -> screen.map().selected == screen.marker(remote));
    }

    private void assertCamera(double lat, double lng, float zoom) {
        CameraPosition camera = screen.map().map.getCameraPosition();
        // The target must match exactly and the zoom with a delta of 0.
        assertEquals(new LatLng(lat, lng), camera.target);
        assertEquals(zoom, camera.zoom, 0f);
    }
}
