/*
 * Drives the app under Robolectric through the AppHarness rule and a MapScreen built on it. One
 * test checks that the first-run tutorial shows once, that clicking it stores app_tutorialDone and
 * brings in the big connections button and the banner, and that a relaunch shows no tutorial. The
 * other runs on a virtual clock, drops the network, and checks that the banner gives way to the
 * error strip. It also checks that the map's top padding and the interface's top margin move from
 * banner dimensions to the strip height.
 */
package com.valdavex.location.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.valdavex.locationshare.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TutorialAndBannerTest {
    @Rule
    public final AppHarness host = new AppHarness();
    /**
     * Built from host, so it relies on Java initialising fields in source order; placed above the
     * rule, it would be given null.
     */
    private final MapScreen screen = new MapScreen(host);

    @Test
    public void tutorialShowsOnceThenTheScreenIsReady() {
        AppHarness.grantLocation();
        TrackerApp.getAppComponent().getCredentials().userPreferences.setName("Alice");
        screen.controller = AppHarness.launch();
        screen.waitFor("the main screen", () -> AppHarness.mainFragment(screen.activity()) != null);
        ViewGroup tutorial = screen.view(R.id.tutorial_placeholder);
        View big = screen.view(R.id.button_connections_big);
        assertEquals(1, tutorial.getChildCount());
        assertEquals(View.GONE, big.getVisibility());
        View banner = screen.view(R.id.ad_banner_container);

        // Clicking the overlay's only child must empty the placeholder; getBoolean defaults to
        // false, so a flag that was never stored fails the next assertion.
        screen.click(tutorial.getChildAt(0));
        assertEquals(0, tutorial.getChildCount());
        assertTrue(AppHarness.prefs().getBoolean("app_tutorialDone", false));
        // These are polled with waitFor rather than asserted at once, since the views change after
        // the click returns.
        screen.waitFor("the big plus", () -> big.getVisibility() == View.VISIBLE);
        screen.waitFor("the banner after the strip", () -> banner.getVisibility() == View.VISIBLE);

        // After the relaunch the placeholder is looked up again instead of reusing tutorial, and
        // the stored flag must keep it empty.
        screen.relaunch();
        assertEquals(0, ((ViewGroup) screen.view(R.id.tutorial_placeholder)).getChildCount());
    }

    @Test
    public void bannerGivesWayToTheErrorStripAndThePaddingFollows() {
        screen.open("Alice").useVirtualClock().relaunch();
        FrameLayout banner = screen.view(R.id.ad_banner_container);
        screen.advance(1);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(banner.getChildAt(0) instanceof AdView);
        // Each expected offset is the status bar height plus a banner dimension: with a 72 px bar
        // and 150 px of map padding, the map's top padding must be 222.
        int statusBar = px(R.dimen.status_bar_height);
        assertEquals(statusBar + px(R.dimen.map_top_padding_for_banner), screen.map().map.getPaddingTop());
        assertEquals(statusBar + px(R.dimen.interface_top_padding_for_banner), topMargin());

        ConnectivityManager connectivity = (ConnectivityManager) AppHarness.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the connectivity broadcast that follows tells the app it is
        // offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AppHarness.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        screen.advance(1);
        assertEquals(View.VISIBLE, screen.view(R.id.error_strip).getVisibility());
        assertEquals(View.GONE, banner.getVisibility());
        // The strip height now replaces both banner dimensions, in the map padding and in the
        // margin alike.
        assertEquals(statusBar + px(R.dimen.error_strip_height), screen.map().map.getPaddingTop());
        assertEquals(statusBar + px(R.dimen.error_strip_height), topMargin());
    }

    private int px(int dimen) {
        return screen.activity().getResources().getDimensionPixelOffset(dimen);
    }

    private int topMargin() {
        // Assumes interface_container's layout params are MarginLayoutParams; any other kind
        // throws ClassCastException.
        return ((ViewGroup.MarginLayoutParams) screen.view(R.id.interface_container).getLayoutParams()).topMargin;
    }
}
