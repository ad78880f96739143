/*
 * Checks the contacts features end to end, from launch against the stub server, with each contact
 * another RemoteUser connected by the app's link. The first part covers user actions on the list
 * and mini list: sync, rename, colour, picture, disconnect, sharing a link and push handling. The
 * second part covers the rules for initials and relative times. Helpers drive the UI the way a
 * person would, then read the app's contact list, map markers and the Devices table to see where
 * each change landed. Timing-sensitive steps swap Rx schedulers for TestSchedulers and move
 * Robolectric's looper clock explicitly.
 */
package com.valdavex.location.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.valdavex.glt.tracker.fragments.ConnectionsListFragment;
import com.valdavex.glt.tracker.fragments.MainFragment;
import com.valdavex.locationshare.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/**
 * The jobs of the contacts overlay and the contact store, each from the app's start against the
 * stub server, with contacts that are other users' devices connected to the app by its link.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ConnectionsTest.StreetGeocoder.class)
public class ConnectionsTest {
    @Rule
    public final AppHarness host = new AppHarness();
    /**
     * Filled by connect(), so tests can reach a contact's device by the name given.
     */
    private final Map<String, AppHarness.RemoteUser> users = new HashMap<>();
    private ActivityController<LauncherActivity> controller;
    private LauncherActivity activity;

    /**
     * Geocoder answers with a street set per latitude, as a device's geocoder answers per place.
     */
    @Implements(Geocoder.class)
    public static class StreetGeocoder {
        /**
         * Static because Robolectric creates the shadow itself; setUp clears it, since it would
         * otherwise carry over between tests.
         */
        static final Map<Double, String> STREETS = new HashMap<>();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            List<Address> result = new ArrayList<>();
            // Matches on the exact double, so any latitude not put here gets an empty list,
            // meaning no address for that contact.
            if (STREETS.containsKey(latitude)) {
                Address address = new Address(Locale.getDefault());
                address.setAddressLine(0, STREETS.get(latitude));
                result.add(address);
            }
            return result;
        }
    }

    @Before
    public void setUp() {
        // The framework's clock (DateUtils) starts near zero under Robolectric; on a device it is
        // the wall clock that the app's own code reads.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        StreetGeocoder.STREETS.clear();
    }

    // ---- jobs ----

    @Test
    public void startUpSyncMergesTheServerListIntoStoreListAndMap() {
        // start() gives Ann, Bob and Cy the latitudes 40, 41 and 42.
        start("Ann", "Bob", "Cy");
        TrackedDevice ann = contact("Ann");
        // While the app is away: Bob leaves, Dee and Eve join, and their pushes are lost.
        users.get("Bob").disconnect(appKey());
        // Bob leaves and Dee and Eve join while the app is still running; their pushes are drained
        // below so only the start-up sync can bring in the changes.
        connect("Dee", 51.0, 60000);
        connect("Eve", null, 0);
        host.server.takePushes(FirebaseInstanceId.getInstance().getToken());
        // Sets the last sync seven hours back, old enough that the relaunched app syncs with the
        // server.
        long lastSync = System.currentTimeMillis() - TimeUnit.HOURS.toMillis(7);
        AppHarness.prefs().edit().putLong("app_lastContactSyncTime", lastSync).commit();

        // Destroying and launching again makes the sync run at start-up, not through a push.
        controller.pause().stop().destroy();
        controller = AppHarness.launch();
        activity = controller.get();
        host.waitFor("the synced list", () -> names().equals("[Ann, Cy, Dee, Eve]"));

        // Identity, not equality: the merge keeps Ann's existing object in place of a copy from
        // the server.
        assertTrue("stored contacts keep their fields", contact("Ann") == ann);
        host.waitFor("the store", () -> storedKeys().equals(keysOf("Ann", "Cy", "Dee", "Eve")));
        host.waitFor("the map", () -> main() != null && main().markerManager != null
                && new TreeSet<>(main().markerManager.markers.keySet()).equals(keysOf("Ann", "Cy", "Dee", "Eve")));
        // The sync records a newer time, so the next start can tell when it last synced.
        assertTrue(AppHarness.prefs().getLong("app_lastContactSyncTime", 0) > lastSync);
        assertEquals(4, openList().getChildCount());
    }

    @Test
    public void listShowsNameNearAddressTimeAndInitialAndRefreshesEveryThirtySeconds() {
        // Only Ann's latitude 50.0 has a street, so only her row shows an address.
        StreetGeocoder.STREETS.put(50.0, "1 Main Street");
        // Ann reports a fix 330 s old before the app launches, so the app first sees it when she
        // connects.
        AppHarness.RemoteUser ann = host.new RemoteUser().register("Ann");
        // Five and a half minutes, so the framework's clock may drift from the wall clock.
        ann.reportLocation(50.0, 13.0, 10, System.currentTimeMillis() - TimeUnit.SECONDS.toMillis(330));
        launch();
        ann.connect(link());
        // Bob's fix is 10 s old and Cy reports none, which gives the "seconds ago" and
        // "unavailable" rows.
        connect("Bob", 51.0, 10000);
        connect("Cy", null, 0);
        host.waitFor("three contacts", () -> contacts().size() == 3);
        // Swapped after the contacts arrive but before the list opens, so the list's refresh timer
        // is created on this scheduler and fires only when the test advances it.
        TestScheduler timers = new TestScheduler();
        RxJavaHooks.setOnComputationScheduler(scheduler -> timers);
        RecyclerView list = openList();

        View annRow = row(list, "Ann");
        host.waitFor("Ann's address", () -> text(annRow, R.id.user_address).equals("near 1 Main Street"));
        // 330 s, or 5.5 minutes, reads as 5 minutes.
        assertEquals("5 minutes ago", text(annRow, R.id.user_time));
        assertEquals("A", text(annRow, R.id.user_icon_text));
        assertEquals(contact("Ann").color, initialColour(annRow));
        assertEquals(View.GONE, row(list, "Bob").findViewById(R.id.user_address).getVisibility());
        assertEquals("seconds ago", text(row(list, "Bob"), R.id.user_time));
        assertEquals("Location unavailable", text(row(list, "Cy"), R.id.user_time));
        assertEquals(View.GONE, activity.findViewById(R.id.empty_text).getVisibility());

        // The framework clock moves to 390 s, yet the text stays at 5 minutes, since nothing
        // redraws the row until the refresh timer fires.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        idleFor(Duration.ZERO);
        assertEquals("5 minutes ago", text(row(list, "Ann"), R.id.user_time));
        // Thirty seconds of Rx time fire the refresh, and the row now reads 390 s as 6 minutes.
        timers.advanceTimeBy(30, TimeUnit.SECONDS);
        host.waitFor("the refresh", () -> text(row(list, "Ann"), R.id.user_time).equals("6 minutes ago"));

        activity.findViewById(R.id.overlay_button_back).performClick();
        host.waitFor("the overlay to close", () -> overlay() == null);
    }

    @Test
    public void tappingARowOrAMiniIconSelectsThatContactOnTheMap() {
        start("Ann", "Bob", "Cy");
        // The mini list is found by its tag rather than an id.
        RecyclerView mini = main().getView().findViewWithTag("mini_list");
        host.waitFor("the mini list", () -> mini.getChildCount() == 3);
        // Row and mini icons draw with the contact's own colour.
        for (String name : new String[]{"Ann", "Bob", "Cy"}) {
            assertEquals(contact(name).color, initialColour(miniIcon(mini, name)));
        }

        // Tapping a row selects the contact on the map, closes the overlay and fills the bottom
        // sheet.
        row(openList(), "Bob").performClick();
        host.waitFor("Bob selected", () -> keyOf("Bob").equals(main().selectedContactKey));
        host.waitFor("the overlay to close", () -> overlay() == null);
        assertEquals("Bob", text(sheet(), R.id.contact_title));

        miniIcon(mini, "Cy").performClick();
        host.waitFor("Cy selected", () -> keyOf("Cy").equals(main().selectedContactKey));
        assertEquals("Cy", text(sheet(), R.id.contact_title));
    }

    @Test
    public void renameWithDoneOrOkRenamesInListStoreSheetAndMapButNotWithEmptyText() {
        start("Ann", "Bob", "Cy");
        select("Ann");
        RecyclerView list = openList();
        // Selected first, so the bottom sheet shows Ann and can be checked after the rename.
        menu(row(list, "Ann"), R.id.menu_rename);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText name = dialog.findViewById(R.id.user_name_edit);
        assertEquals("Ann", name.getText().toString());

        // Empty text disables OK, and Done is ignored as well, which leaves the dialog open.
        name.setText("");
        assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled());
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(dialog.isShowing());
        // Non-empty text lets Done confirm the rename and close the dialog.
        name.setText("Annie");
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertFalse(dialog.isShowing());
        // Ann's row is at position 0 of the list.
        host.waitFor("the renamed row", () -> text(list.getChildAt(0), R.id.user_name).equals("Annie"));
        // keyOf looks contacts up by displayName, so it must be passed the new name once the
        // rename has landed.
        host.waitFor("the store", () -> "Annie".equals(stored(keyOf("Annie"), "Name")));
        assertEquals("Annie", text(sheet(), R.id.contact_title));
        assertEquals("Annie", main().markerManager.markers.get(keyOf("Annie")).marker.getTitle());

        menu(row(list, "Annie"), R.id.menu_rename);
        name.setText("Ann B");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.waitFor("the second rename", () -> text(list.getChildAt(0), R.id.user_name).equals("Ann B"));
        host.waitFor("the store", () -> "Ann B".equals(stored(keyOf("Ann B"), "Name")));
    }

    @Test
    public void changeColourGivesAnotherColourInRowStoreAndSheet() {
        start("Ann", "Bob", "Cy");
        select("Bob");
        RecyclerView list = openList();
        int before = contact("Bob").color;

        menu(row(list, "Bob"), R.id.menu_changeColor);
        // The colour changes in memory first; row, store and sheet follow.
        host.waitFor("a new colour", () -> contact("Bob").color != before);
        int colour = contact("Bob").color;
        host.waitFor("the row", () -> initialColour(row(list, "Bob")) == colour);
        host.waitFor("the store", () -> String.valueOf(colour).equals(stored(keyOf("Bob"), "Color")));
        assertEquals(colour, initialColour(sheet()));
    }

    @Test
    public void pickedPictureIsCroppedToACircleStoredAndShownThenRemoved() throws Exception {
        start("Ann", "Bob", "Cy");
        select("Cy");
        RecyclerView list = openList();
        // Before any picture is set, the menu hides the remove item.
        PopupMenu tools = menu(row(list, "Cy"), R.id.menu_selectPicture);
        assertFalse(tools.getMenu().findItem(R.id.menu_removePicture).isVisible());
        // Picking the menu item starts a system picker for images and expects its result.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());

        File image = File.createTempFile("photo", ".png");
        image.deleteOnExit();
        ImageIO.write(new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB), "png", image);
        // Returns a 300 × 400 PNG as the picker's result, as a gallery would.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        host.waitFor("the picture", () -> contact("Cy").photo != null);
        // icon_lg_size is 48 px here: the image sampled down by 300 / 48, the centred square of
        // the 50 x 66 sample, scaled to the icon size.
        assertEquals(48, activity.getResources().getDimensionPixelSize(R.dimen.icon_lg_size));
        // 300 / 6 = 50 and 400 / 6 = 66 (rounded down); (66 − 50) / 2 = 8 gives the y offset of
        // the centred 50 × 50 square.
        assertTrue(shadowOf(contact("Cy").photo).getDescription()
                .contains("inSampleSize=6 at (0,8) with width 50 and height 50 scaled to 48 x 48"));
        assertEquals(48, contact("Cy").photo.getHeight());
        host.waitFor("the row", () -> row(list, "Cy").findViewById(R.id.user_icon_image).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, row(list, "Cy").findViewById(R.id.user_icon_text).getVisibility());
        host.waitFor("the store", () -> storedPicture(keyOf("Cy")) != null);
        assertEquals(View.VISIBLE, sheet().findViewById(R.id.user_icon_image).getVisibility());

        // With a picture set, the remove item shows, and picking it brings back the initial and
        // clears the stored blob.
        tools = menu(row(list, "Cy"), R.id.menu_removePicture);
        assertTrue(tools.getMenu().findItem(R.id.menu_removePicture).isVisible());
        host.waitFor("the initial", () -> row(list, "Cy").findViewById(R.id.user_icon_text).getVisibility() == View.VISIBLE);
        host.waitFor("the store", () -> storedPicture(keyOf("Cy")) == null);
    }

    @Test
    public void disconnectRemovesTheContactHereOnTheMapAndOnTheOtherSide() {
        start("Ann", "Bob", "Cy");
        String bob = keyOf("Bob");
        RecyclerView list = openList();
        // Holding the IO scheduler keeps the server call from running, so the row's being-removed
        // overlay can be seen before it completes.
        TestScheduler io = new TestScheduler();
        RxJavaHooks.setOnIOScheduler(scheduler -> io);
        menu(row(list, "Bob"), R.id.menu_disconnect);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Disconnect from Bob?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the posted UI work so the overlay is drawn before the request is released.
        idleFor(Duration.ZERO);
        assertEquals(View.VISIBLE, row(list, "Bob").findViewById(R.id.being_removed_overlay).getVisibility());
        // Releases the held request so the disconnect reaches the server.
        io.triggerActions();

        host.waitFor("the row to go", () -> list.getChildCount() == 2);
        assertEquals("Bob was disconnected", ShadowToast.getTextOfLatestToast());
        assertFalse(main().markerManager.markers.containsKey(bob));
        host.waitFor("the store", () -> !storedKeys().contains(bob));
        // The server side is checked through Bob's device: his contact list no longer has the
        // app's key.
        assertFalse(users.get("Bob").contacts().contains(appKey()));
    }

    @Test
    public void failedDisconnectRestoresTheRowAndOfflineDisablesIt() {
        start("Ann", "Bob", "Cy");
        RecyclerView list = openList();
        // With the server stopped, the disconnect request fails; the row comes back and the
        // contact stays.
        host.stop();
        menu(row(list, "Ann"), R.id.menu_disconnect);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.waitFor("the failure", () -> "Could not disconnect Ann".equals(ShadowToast.getTextOfLatestToast()));
        host.waitFor("the row back", () -> row(list, "Ann").findViewById(R.id.being_removed_overlay).getVisibility() == View.GONE);
        assertEquals(3, contacts().size());

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Changing the network info alone does not tell the app; the connectivity broadcast does.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        host.waitFor("the error strip", () -> activity.findViewById(R.id.error_strip).getVisibility() == View.VISIBLE);
        // Item 0 only opens the menu, so its items' enabled state can be read.
        PopupMenu tools = menu(row(list, "Ann"), 0);
        assertFalse(tools.getMenu().findItem(R.id.menu_disconnect).isEnabled());
    }

    @Test
    public void withoutContactsTheListShowsItsTextAndShareLinkSendsAWorkingLink() {
        launch();
        // With no contacts, the big connections button opens the list, which shows its empty text.
        main().getView().findViewById(R.id.button_connections_big).performClick();
        host.waitFor("the list", () -> overlay() instanceof ConnectionsListFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_text).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recycler_view).getVisibility());
        View share = activity.findViewById(R.id.button_share_link);
        share.performClick();
        // While the link loads, the button is disabled and a progress indicator shows.
        assertFalse(share.isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loading_link_progress).getVisibility());
        host.waitFor("the chooser", () -> shadowOf(activity).peekNextStartedActivity() != null);
        // The app starts a chooser; the SEND intent the user would pick sits inside it as
        // EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The link starts at "http" in the shared text, and the next line checks the text around
        // it.
        String link = text.substring(text.indexOf("http"));
        assertEquals("Follow this link to see where I am: " + link, text);

        // The button stays disabled after 2.9 s of looper time and is enabled again by 3.1 s.
        idleFor(Duration.ofMillis(2900));
        assertFalse(share.isEnabled());
        idleFor(Duration.ofMillis(200));
        assertTrue(share.isEnabled());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.loading_link_progress).getVisibility());
        // A new user following the shared link shows it works and fills the list.
        host.new RemoteUser().register("Ann").connect(link);
        host.waitFor("Ann by the link", () -> names().equals("[Ann]"));
        host.waitFor("Ann's row", () -> activity.findViewById(R.id.recycler_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.empty_text).getVisibility());

        // With the server down, making a link fails and the button is enabled again.
        host.stop();
        share.performClick();
        host.waitFor("the failure", () -> "Could not make a link".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(share.isEnabled());
    }

    @Test
    public void contactPushesAddAndRemoveContactsWithNotifications() {
        start("Ann", "Bob", "Cy");
        RecyclerView list = openList();
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications already shown become the baseline for the counts below.
        int shown = shadowOf(notifications).size();

        connect("Dee", 51.0, 60000);
        host.waitFor("Dee's row", () -> list.getChildCount() == 4);
        assertTrue(main().markerManager.markers.containsKey(keyOf("Dee")));
        // The notification at index shown is the first one the connect push posted.
        Notification added = shadowOf(notifications).getAllNotifications().get(shown);
        assertEquals("Dee is connected with you", added.extras.getString(Notification.EXTRA_TEXT));
        // Tapping the notification opens the app with Dee's key as target.
        assertEquals(keyOf("Dee"), shadowOf(added.contentIntent).getSavedIntent().getStringExtra("target"));

        // A known key: Dee connects again by a new link.
        users.get("Dee").connect(link());
        // Dee's repeat connection posts no new notification, so the count below rises by two, for
        // Dee's add and Ann's removal only.
        users.get("Ann").disconnect(appKey());
        host.waitFor("Ann's row to go", () -> list.getChildCount() == 3);
        assertEquals("[Bob, Cy, Dee]", names());
        assertEquals(shown + 2, shadowOf(notifications).size());
        assertEquals("Ann is no longer connected with you",
                shadowOf(notifications).getAllNotifications().get(shown + 1).extras.getString(Notification.EXTRA_TEXT));
        assertFalse(main().markerManager.markers.containsKey(users.get("Ann").key));

        // An unknown key: Eve's connect push is lost, then Eve disconnects.
        connect("Eve", null, 0);
        // Drops Eve's connect push, so the app never learns of Eve.
        host.server.takePushes(FirebaseInstanceId.getInstance().getToken());
        users.get("Eve").disconnect(appKey());
        // Exactly Eve's disconnect push is delivered; for an unknown key it changes no contact and
        // posts no notification.
        assertEquals(1, host.deliverPushes());
        idleFor(Duration.ZERO);
        assertEquals("[Bob, Cy, Dee]", names());
        assertEquals(shown + 2, shadowOf(notifications).size());
    }

    // ---- rules ----

    @Test
    public void initialIsTheFirstLetterUpperCasedOrTheLeadingEmoji() {
        // A lower-case first letter is upper-cased.
        assertEquals("A", initial("ann"));
        // A leading emoji, even one built from more than one code point as in the next case, is
        // returned whole.
        assertEquals("\uD83D\uDE00", initial("\uD83D\uDE00 Dan"));
        assertEquals("\uD83D\uDC4D\uD83C\uDFFD", initial("\uD83D\uDC4D\uD83C\uDFFDAl"));
        // A leading punctuation character is returned as is.
        assertEquals(":", initial(":nothing:Eve"));
        // An empty name has no initial, so the result is null.
        assertNull(initial(""));
        // Parsing never strips the emoji from the full name.
        assertEquals("\uD83D\uDE00 Dan", new TrackedDevice("k", "\uD83D\uDE00 Dan", GeoFix.empty()).getParsedName().name);
    }

    @Test
    public void relativeTimeSaysSecondsAgoUnderAMinuteOrAheadAndSpansBeyond() {
        long now = System.currentTimeMillis();
        // 50 s ago is still under a minute, and a time an hour ahead also reads as seconds ago.
        assertEquals("seconds ago", relativeTime(now - 50000));
        assertEquals("seconds ago", relativeTime(now + TimeUnit.HOURS.toMillis(1)));
        assertEquals("1 minute ago", relativeTime(now - 70000));
        // 181 minutes reads as 3 hours, rounded down.
        assertEquals("3 hours ago", relativeTime(now - TimeUnit.MINUTES.toMillis(181)));
    }

    private static String initial(String name) {
        return new TrackedDevice("k", name, GeoFix.empty()).getParsedName().initial;
    }

    private static String relativeTime(long epochMillis) {
        // TimeFormatter takes fix-time seconds, so the millis go through fixTime first.
        return TimeFormatter.relativeTime(AppHarness.app(), AppHarness.fixTime(epochMillis));
    }

    // ---- the app as a person uses it ----

    private void launch() {
        // Every test's app user is called Me.
        controller = host.launchRegistered("Me");
        activity = controller.get();
    }

    /** Launches the app and connects one user per name, each with a fix of a minute ago. */
    private void start(String... names) {
        launch();
        for (String name : names) {
            // users grows with each connect, so the latitudes run 40, 41, 42…, one per contact,
            // each with a fix 60 s old.
            connect(name, 40.0 + users.size(), 60000);
        }
        // Contacts arrive through pushes, which waitFor delivers.
        host.waitFor("the contacts", () -> contacts().size() == names.length);
    }

    private void connect(String name, Double latitude, long age) {
        AppHarness.RemoteUser user = host.new RemoteUser().register(name);
        // A null latitude reports no fix, so that contact has no location.
        if (latitude != null) {
            user.reportLocation(latitude, 13.0, 20, System.currentTimeMillis() - age);
        }
        users.put(name, user);
        // The fix is reported before connecting, so the app receives the location along with the
        // new contact.
        user.connect(link());
    }

    private String link() {
        // Asks the server for the app's connection link each time and blocks until it arrives.
        return TrackerApp.getAppComponent().getApi().accountApi().getConnectionLink().toBlocking().first();
    }

    private MainFragment main() {
        return (MainFragment) AppHarness.mainFragment(activity);
    }

    private View sheet() {
        return main().getView().findViewById(R.id.bottom_sheet);
    }

    private android.app.Fragment overlay() {
        return activity.getFragmentManager().findFragmentById(R.id.overlay);
    }

    private RecyclerView openList() {
        main().getView().findViewById(R.id.button_connections).performClick();
        host.waitFor("the list", () -> overlay() instanceof ConnectionsListFragment);
        RecyclerView list = overlay().getView().findViewById(R.id.recycler_view);
        // Rows are laid out asynchronously, so it waits until their count matches the app's
        // contacts.
        host.waitFor("the rows", () -> list.getChildCount() == contacts().size());
        return list;
    }

    private void select(String name) {
        RecyclerView mini = main().getView().findViewWithTag("mini_list");
        // Waits for the mini list to show every contact before tapping, since icons appear
        // asynchronously.
        host.waitFor("the mini list", () -> mini.getChildCount() == contacts().size());
        miniIcon(mini, name).performClick();
        host.waitFor(name + " selected", () -> keyOf(name).equals(main().selectedContactKey));
    }

    /** Opens the row's tools menu and picks the item (none for 0). */
    private PopupMenu menu(View row, int item) {
        row.findViewById(R.id.button_tools).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the menu's click listener directly, which is what choosing the item does.
        if (item != 0) {
            shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
        }
        // Idles the looper so dialogs and other work the item posts are in place when the menu
        // returns.
        idleFor(Duration.ZERO);
        return menu;
    }

    private static void idleFor(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows are matched by the name shown; with no match, the AssertionError below fails
            // the test.
            if (text(list.getChildAt(i), R.id.user_name).equals(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row for " + name);
    }

    private View miniIcon(RecyclerView mini, String name) {
        for (int i = 0; i < mini.getChildCount(); i++) {
            // Icons are matched by the first letter of the name, so names within one test must
            // start with different letters.
            if (text(mini.getChildAt(i), R.id.user_icon_text).equals(name.substring(0, 1))) {
                return mini.getChildAt(i);
            }
        }
        throw new AssertionError("no icon for " + name);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static int initialColour(View parent) {
        // The initial's colour sits in the layer_text layer of its LayerDrawable background.
        LayerDrawable layers = (LayerDrawable) parent.findViewById(R.id.user_icon_text).getBackground();
        // the colour the drawable draws with, which other rows' drawables must not share
        return ((GradientDrawable) layers.findDrawableByLayerId(R.id.layer_text)).getColor().getDefaultColor();
    }

    // ---- what the app holds ----

    private static TrackedDeviceList contacts() {
        // Blocks for the contact list's current value from the tracker.
        return TrackerApp.getAppComponent().getContactTracker().contactList.toBlocking().first();
    }

    private static String names() {
        // Sorted, so comparisons don't depend on order; the string form looks like [Ann, Cy].
        TreeSet<String> names = new TreeSet<>();
        for (TrackedDevice contact : contacts()) {
            names.add(contact.displayName);
        }
        return names.toString();
    }

    /**
     * Matches by displayName, so after a rename only the new name finds the contact.
     */
    private static TrackedDevice contact(String name) {
        for (TrackedDevice contact : contacts()) {
            if (contact.displayName.equals(name)) {
                return contact;
            }
        }
        throw new AssertionError("no contact " + name);
    }

    private static String keyOf(String name) {
        return contact(name).key;
    }

    private TreeSet<String> keysOf(String... names) {
        TreeSet<String> keys = new TreeSet<>();
        for (String name : names) {
            keys.add(keyOf(name));
        }
        return keys;
    }

    private static String appKey() {
        // The app user's own key, which connected users hold as a contact.
        return TrackerApp.getAppComponent().getCredentials().getKey();
    }

    private static Cursor devices(String key) {
        // A null key reads the whole Devices table; a key reads its row through a bound argument.
        Cursor cursor = TrackerApp.getAppComponent().serviceLocator.dbHolder.get()
                .rawQuery("SELECT * FROM Devices" + (key == null ? "" : " WHERE Key = ?"), key == null ? null : new String[]{key});
        // The cursor is moved to the first row; with no rows, the getString and getBlob calls that
        // follow fail.
        cursor.moveToFirst();
        return cursor;
    }

    private static String stored(String key, String column) {
        try (Cursor row = devices(key)) {
            return row.getString(row.getColumnIndexOrThrow(column));
        }
    }

    private static byte[] storedPicture(String key) {
        try (Cursor row = devices(key)) {
            // Returns null when no picture is stored.
            return row.getBlob(row.getColumnIndexOrThrow("Picture"));
        }
    }

    private static TreeSet<String> storedKeys() {
        TreeSet<String> keys = new TreeSet<>();
        try (Cursor rows = devices(null)) {
            // The cursor already stands on the first row, so the loop reads that row before moving
            // on, and an empty table skips the loop.
            for (boolean more = rows.getCount() > 0; more; more = rows.moveToNext()) {
                keys.add(rows.getString(rows.getColumnIndexOrThrow("Key")));
            }
        }
        return keys;
    }
}
