/*
 * Checks how a contact's location history is shown: four past fixes are reported for a remote
 * user, who is then connected and selected, and the history appears as map markers tied to a
 * timeline view. The tests drag the timeline, click markers and the map, and change the zoom to
 * watch points cluster and split. The helpers find history markers by removing the contacts' own
 * markers from all the map's markers.
 */
package com.valdavex.location.tracker;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.valdavex.historyview.TimelineView;
import com.valdavex.locationshare.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    /**
     * The first three points are 0.0005 degrees apart and the fourth lies far off, which gives two
     * clusters at the starting zoom, four markers at zoom 21 and one at zoom 9.
     */
    private static final double[][] POINTS = {{48.8500, 2.3500}, {48.8505, 2.3505}, {48.8510, 2.3510}, {48.90, 2.40}};
    @Rule
    public final AppHarness host = new AppHarness();
    private final MapScreen screen = new MapScreen(host);
    private AppHarness.RemoteUser bob;
    private TimelineView timeline;

    @Before
    public void setUp() {
        screen.open("Alice");
        bob = host.new RemoteUser().register("Bob");
        long now = System.currentTimeMillis();
        for (int i = 0; i < POINTS.length; i++) {
            // Fixes are ten minutes apart, oldest first: with four points, i = 0 is 40 minutes
            // before now and i = 3 is 10 minutes before.
            bob.reportLocation(POINTS[i][0], POINTS[i][1], 10, now - (POINTS.length - i) * 600000L);
        }
        screen.connect(bob);
        timeline = screen.view(R.id.historyView);
        screen.activity().selectContact(MapScreen.contacts().getByKey(bob.key));
        screen.waitFor("the history", () -> timeline.getVisibility() == View.VISIBLE && historyMarkers().size() == 2);
    }

    @Test
    public void historyIsStoredClusteredAndFollowsTheTimeline() {
        assertEquals(4, MapScreen.contacts().getByKey(bob.key).history.points.size());
        // The timeline starts at the newest of the four points, index 3.
        assertEquals(3, timeline.currentPosition, 0f);

        // Dragging by three item spacings moves the timeline back to the oldest point, and the
        // camera follows it to that fix.
        drag(timeline, 3 * timeline.itemSpacing);
        assertEquals(new LatLng(48.85, 2.35), screen.map().map.getCameraPosition().target);

        Marker far = markerAt(48.90, 2.40);
        // Clicking the far point's marker moves the timeline to index 3.
        new MarkerClickListener(screen.map()).onMarkerClick(far);
        screen.waitFor("the timeline", () -> timeline.currentPosition == 3f);

        // A map click away from every marker clears the selection, so the history markers go and
        // the timeline hides.
        new MapClickListener(screen.map()).onMapClick(new LatLng(0, 0));
        screen.waitFor("the history cleared", () -> historyMarkers().isEmpty());
        assertEquals(View.GONE, timeline.getVisibility());
    }

    @Test
    public void historyPointsClusterByZoom() {
        // Clicking the near cluster puts the timeline at index 0, the oldest point in that
        // cluster.
        Marker near = markerAt(48.85, 2.35);
        new MarkerClickListener(screen.map()).onMarkerClick(near);
        screen.waitFor("the first point", () -> timeline.currentPosition == 0f);

        screen.map().map.moveCamera(CameraUpdateFactory.zoomTo(21));
        assertEquals(4, historyMarkers().size());
        screen.map().map.moveCamera(CameraUpdateFactory.zoomTo(9));
        assertEquals(1, historyMarkers().size());
    }

    /**
     * The markers on the map that are not the contacts' own.
     */
    private List<Marker> historyMarkers() {
        List<Marker> markers = new ArrayList<>(screen.map().map.getMarkers());
        for (ContactMarker contact : screen.map().markers.values()) {
            markers.remove(contact.marker);
        }
        return markers;
    }

    private Marker markerAt(double lat, double lng) {
        for (Marker marker : historyMarkers()) {
            if (marker.getPosition().equals(new LatLng(lat, lng))) {
                return marker;
            }
        }
        throw new AssertionError("no history marker at " + lat + ", " + lng);
    }

    private void drag(View view, int dx) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Move events are sent every 10 pixels so the view sees a continuous drag; for a dx of 30
        // they go to x = 10, 20, 30 and 40.
        for (int x = 10; x <= 10 + dx; x += 10) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + x, MotionEvent.ACTION_MOVE, x, 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + dx + 20, MotionEvent.ACTION_UP, 10 + dx, 10, 0));
        screen.waitFor("the drag", () -> true);
    }
}
