/*
 * Robolectric tests of LauncherActivity driven through the AppHarness rule: the offline error
 * strip and its dialog, the overlay fragments with their interstitial count, and launch intents
 * that open settings or select a searched contact. Each test launches a registered user, then
 * polls with waitFor instead of assuming that a click or broadcast has already taken effect.
 * SystemBackShadow, installed by the class's Config, sends Back to the framework Activity code so
 * the fragment back stack pops as it would on a device. Static helpers read app state through the
 * app component, the fragment manager, SQLite's active database list and reflection.
 */
package com.valdavex.location.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.maps.model.LatLng;
import com.valdavex.glt.tracker.fragments.ConnectionsListFragment;
import com.valdavex.glt.tracker.fragments.MainFragment;
import com.valdavex.glt.tracker.fragments.SettingsFragment;
import com.valdavex.locationshare.R;

import java.lang.reflect.Field;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The Config puts SystemBackShadow in place for every Activity in this class, so onBackPressed
 * here pops overlays rather than only finishing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.SystemBackShadow.class)
public class MainActivityTest {
    @Rule
    public final AppHarness host = new AppHarness();

    @Test
    public void offlineShowsTheStripWhoseDialogOpensNetworkSettings() {
        // Set before the launch, so whatever the screen reads of the feature while it is built
        // already sees it.
        shadowOf(AppHarness.app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        ActivityController<LauncherActivity> screen = host.launchRegistered("Alice");
        LauncherActivity activity = screen.get();
        View strip = activity.findViewById(R.id.error_strip);
        // The default shadow network counts as connected, so the strip starts hidden.
        assertEquals(View.GONE, strip.getVisibility());

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the shadow reports no connection; the explicit broadcast
        // below is what tells listeners about the change.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The strip may only change after queued work has run, so the test polls instead of
        // asserting at once.
        host.waitFor("the error strip", () -> strip.getVisibility() == View.VISIBLE);

        strip.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.no_internet_explanation), shadowOf(dialog).getMessage().toString());
        // Idling the main looper runs whatever the click queued before the started intent is read;
        // the positive button leads to Wi-Fi settings.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(AppHarness.app()).getNextStartedActivity().getAction());
        // The same dialog object is used again, and the negative button leads to the data roaming
        // settings.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_DATA_ROAMING_SETTINGS, shadowOf(AppHarness.app()).getNextStartedActivity().getAction());

        // leaving the screen ends its connectivity feed
        screen.pause().stop();
        // After pause and stop, the connectivity subject must have no subscribers left; a
        // subscription kept past stop would make this fail.
        assertFalse(TrackerApp.getAppComponent().getConnectivity().changes.hasObservers());
    }

    @Test
    public void overlaysOpenAndCloseWithAnAdExceptAfterAPick() throws Exception {
        LauncherActivity activity = host.launchRegistered("Alice").get();
        host.connectedUser("Bob");
        // Bob must already be in the contact list so the connections overlay has a row to pick
        // later.
        host.waitFor("Bob in the contacts", () -> contacts().size() == 1);
        View wrapper = activity.findViewById(R.id.overlay_wrapper);

        activity.findViewById(R.id.button_settings).performClick();
        host.waitFor("settings overlay", () -> overlay(activity) instanceof SettingsFragment);
        assertEquals(View.VISIBLE, wrapper.getVisibility());
        // Back goes through SystemBackShadow, so it pops the settings fragment instead of
        // finishing; the wrapper hides, the back stack empties and this close shows the first ad.
        activity.onBackPressed();
        host.waitFor("overlay closed", () -> wrapper.getVisibility() == View.GONE);
        assertEquals(0, activity.getFragmentManager().getBackStackEntryCount());
        assertEquals(1, interstitial(activity).getShowCount());

        activity.findViewById(R.id.button_connections).performClick();
        host.waitFor("connections overlay", () -> overlay(activity) instanceof ConnectionsListFragment);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        host.waitFor("Bob's row", () -> list.getChildCount() == 1);
        // Picking Bob's row closes the overlay, yet the count stays at 1: a close that follows a
        // pick shows no ad.
        list.getChildAt(0).performClick();
        host.waitFor("overlay closed after the pick", () -> wrapper.getVisibility() == View.GONE);
        assertEquals(1, interstitial(activity).getShowCount());

        activity.findViewById(R.id.button_connections).performClick();
        host.waitFor("connections overlay", () -> overlay(activity) instanceof ConnectionsListFragment);
        // Settings opens on top of the list; closeAllOverlays shuts both together and adds a
        // single showing, 2 in all rather than one per overlay.
        activity.findViewById(R.id.button_settings).performClick();
        host.waitFor("settings over the list", () -> overlay(activity) instanceof SettingsFragment);
        activity.closeAllOverlays();
        host.waitFor("all overlays closed", () -> wrapper.getVisibility() == View.GONE);
        assertEquals(2, interstitial(activity).getShowCount());
    }

    @Test
    public void launchIntentsOpenSettingsOrSelectASearchedContact() {
        // The first launch only registers Alice; finishing it lets each later launch start a fresh
        // activity with its own intent.
        host.launchRegistered("Alice").get().finish();
        AppHarness.RemoteUser bob = host.connectedUser("Bob");
        host.waitFor("Bob in the contacts", () -> contacts().size() == 1);

        // The last path segment is the typed text "bo"; the wait repeats the query until the
        // provider returns Bob's row, and column 1 of that row must hold his key.
        Uri query = Uri.parse("content://com.valdavex.locationshare.search/search_suggest_query/bo");
        host.waitFor("a suggestion", () -> AppHarness.app().getContentResolver().query(query, null, null, null, null).getCount() == 1);
        Cursor suggestions = AppHarness.app().getContentResolver().query(query, null, null, null, null);
        suggestions.moveToFirst();
        String key = suggestions.getString(1);
        assertEquals(bob.key, key);
        // each query closes the database it opens
        int open = openDatabases();
        AppHarness.app().getContentResolver().query(query, null, null, null, null).close();
        assertEquals(open, openDatabases());

        // ACTION_VIEW with the key in intent_extra_data_key has the same shape as a chosen search
        // suggestion; the activity selects that contact and puts his name in the sheet title.
        Intent search = new Intent(Intent.ACTION_VIEW).putExtra("intent_extra_data_key", key);
        ActivityController<LauncherActivity> searching = AppHarness.launch(search);
        LauncherActivity selecting = searching.get();
        TextView title = selecting.findViewById(R.id.contact_title);
        // The title view is looked up once, so the null check covers a layout that lacks it.
        host.waitFor("Bob selected", () -> title != null && "Bob".equals(title.getText().toString()));
        // a tap on the map lets Bob go, and he stays so when the user comes back
        MainFragment map = (MainFragment) AppHarness.mainFragment(selecting);
        // The listener is built on the fragment's controller and sent a click directly; the pause,
        // stop, restart and resume cycle afterwards checks that the launch intent does not select
        // Bob again.
        new MapClickListener(map.markerManager).onMapClick(new LatLng(0, 0));
        host.waitFor("Bob let go", () -> map.selectedContactKey == null);
        searching.pause().stop().restart().resume();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(map.selectedContactKey);

        // open_preferences on a MAIN intent opens the settings overlay at launch.
        Intent settings = new Intent(Intent.ACTION_MAIN).putExtra("open_preferences", true);
        ActivityController<LauncherActivity> controller = AppHarness.launch(settings);
        LauncherActivity opening = controller.get();
        host.waitFor("settings overlay", () -> overlay(opening) instanceof SettingsFragment);

        // back in the app later, the screen the user left stays
        opening.closeAllOverlays();
        host.waitFor("settings closed", () -> overlay(opening) == null);
        // The same activity keeps the intent it was started with, so the restart must not reopen
        // settings from it.
        controller.pause().stop().restart().resume();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(overlay(opening));
    }

    /**
     * getActiveDatabases is not public, so it is called by reflection; only the size of the
     * returned list is used.
     */
    private static int openDatabases() {
        return ReflectionHelpers.<java.util.List<?>>callStaticMethod(SQLiteDatabase.class, "getActiveDatabases").size();
    }

    private static TrackedDeviceList contacts() {
        // Subscribes anew on every call and blocks until contactList emits, returning that first
        // value.
        return TrackerApp.getAppComponent().getContactTracker().contactList.toBlocking().first();
    }

    private static Fragment overlay(LauncherActivity activity) {
        // The fragment now in the overlay container, or null when no overlay is shown.
        return activity.getFragmentManager().findFragmentById(R.id.overlay);
    }

    private static InterstitialAd interstitial(LauncherActivity activity) throws Exception {
        // interstitialAd is a private field of LauncherActivity, so it is read by reflection for
        // its show count.
        Field field = LauncherActivity.class.getDeclaredField("interstitialAd");
        field.setAccessible(true);
        return (InterstitialAd) field.get(activity);
    }

    /**
     * The host's Back: Robolectric's activity shadow only finishes, where Android first pops the
     * fragment back stack.
     */
    @Implements(android.app.Activity.class)
    public static class SystemBackShadow extends ShadowActivity {
        /**
         * Filled in by Robolectric with the Activity this shadow stands for.
         */
        @RealObject
        private android.app.Activity realActivity;

        @Implementation
        @Override
        protected void onBackPressed() {
            // The @Direct reflector reaches Activity's own onBackPressed and skips this shadow, so
            // the framework pops the fragment back stack before finishing; calling
            // realActivity.onBackPressed() here would come straight back into this method.
            org.robolectric.util.reflector.Reflector.reflector(FrameworkActivity.class, realActivity).onBackPressed();
        }
    }

    @ForType(android.app.Activity.class)
    interface FrameworkActivity {
        @Direct
        void onBackPressed();
    }
}
