/*
 * Launches LauncherActivity against the test server from different stored states and waits for the
 * fragment in the main frame to show where startup went. The states are set before the launch: the
 * credentials, the user store's version, the push-token and name-saved flags, the hardware id and
 * an on-disk database. The harness stops and starts the server to make setup fail or succeed. Once
 * the main screen shows, each test checks what startup stored.
 */
package com.valdavex.location.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.app.NotificationManager;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valdavex.glt.tracker.fragments.AppSetupFragment;
import com.valdavex.glt.tracker.fragments.MainFragmentFree;
import com.valdavex.glt.tracker.fragments.NickNameSelectionFragment;
import com.valdavex.glt.tracker.fragments.VersionIncompatibleFragment;
import com.valdavex.locationshare.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    @Rule
    public final AppHarness host = new AppHarness();

    @Test
    public void freshInstallGoesThroughPermissionNicknameAndSetupToTheMainScreen() {
        NotificationManager nm = (NotificationManager) AppHarness.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The three notification channels exist before any activity is launched.
        assertNotNull(nm.getNotificationChannel("contacts"));
        assertNotNull(nm.getNotificationChannel("live_tracking"));
        assertNotNull(nm.getNotificationChannel("app_update"));

        ActivityController<LauncherActivity> controller = AppHarness.launch();
        LauncherActivity activity = controller.get();
        host.waitFor("permissions", () -> current(activity) instanceof PermissionsFragment);
        RecyclerView pending = activity.findViewById(R.id.permissions_view);
        // On a fresh install only the location permission is pending, so the list has one item.
        assertEquals(1, pending.getAdapter().getItemCount());
        // The adapter count is known at once, but the row view exists only after layout, hence the
        // wait.
        host.waitFor("the pending item", () -> pending.getChildCount() == 1);
        assertEquals(activity.getString(R.string.no_location_permission_title),
                ((TextView) pending.getChildAt(0).findViewById(R.id.title)).getText().toString());

        // Granted in the system's dialog or settings page: the list is checked again on return.
        AppHarness.grantLocation();
        controller.pause().resume();
        host.waitFor("nickname", () -> current(activity) instanceof NickNameSelectionFragment);

        EditText name = activity.findViewById(R.id.nick_name);
        Button ok = activity.findViewById(R.id.ok_nickname);
        assertFalse(ok.isEnabled());
        // The keyboard's done action with an empty name stays on the nickname screen.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(current(activity) instanceof NickNameSelectionFragment);
        name.setText("Alice");
        assertTrue(ok.isEnabled());
        ok.performClick();

        host.waitFor("setup", () -> current(activity) instanceof AppSetupFragment);
        host.waitFor("main screen", () -> current(activity) instanceof MainFragmentFree);
        AppPreferences prefs = TrackerApp.getAppComponent().serviceLocator.getUserStore();
        // Setup stores the app's version code as the user store version.
        assertEquals(AppInfo.getVersionCode(activity), prefs.getVersion());
        assertNotNull(TrackerApp.getAppComponent().getCredentials().getKey());
        assertEquals("Alice", TrackerApp.getAppComponent().getCredentials().userPreferences.getName());
    }

    @Test
    public void setupFailsWhileTheServerIsDownAndRetrySucceedsOnceItIsBack() {
        // With the server down, setup cannot register, so the error layout appears and the stored
        // version stays 0.
        host.stop();
        AppHarness.grantLocation();
        TrackerApp.getAppComponent().getCredentials().userPreferences.setName("Bob");
        LauncherActivity activity = AppHarness.launch().get();
        View error = activity.findViewById(R.id.error_layout);
        host.waitFor("the error", () -> error.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.operation_failed),
                ((TextView) activity.findViewById(R.id.error_text)).getText().toString());
        assertEquals(0, TrackerApp.getAppComponent().serviceLocator.getUserStore().getVersion());

        host.start();
        // The retry goes through upgrade_content; with the server back, setup completes and stores
        // version 30.
        activity.findViewById(R.id.upgrade_content).performClick();
        host.waitFor("main screen", () -> current(activity) instanceof MainFragmentFree);
        assertEquals(30, TrackerApp.getAppComponent().serviceLocator.getUserStore().getVersion());
    }

    @Test
    public void versionGateChoosesTheScreenByStoredVersion() {
        // No server: a setup that ran would change the stored version under the next launch.
        host.stop();
        AppHarness.grantLocation();
        TrackerApp.getAppComponent().getCredentials().userPreferences.setName("Carol");
        AppPreferences prefs = TrackerApp.getAppComponent().serviceLocator.getUserStore();
        // Each version is paired by index with the screen it must lead to: 0 and 20 to setup, 19
        // to the incompatible-version screen, 30 straight to the main screen.
        int[] versions = {0, 19, 20, 30};
        Class<?>[] screens = {AppSetupFragment.class, VersionIncompatibleFragment.class, AppSetupFragment.class,
                MainFragmentFree.class};
        for (int i = 0; i < versions.length; i++) {
            prefs.setVersion(versions[i]);
            LauncherActivity activity = AppHarness.launch().get();
            Class<?> screen = screens[i];
            host.waitFor("screen for version " + versions[i], () -> screen.isInstance(current(activity)));
            // Finishing each activity keeps it from holding the screen under the next launch.
            activity.finish();
        }
    }

    @Test
    public void oldRegistrationIsUpgradedWithDeviceSetup() {
        host.launchRegistered("Dave").get().finish();
        AppPreferences prefs = TrackerApp.getAppComponent().serviceLocator.getUserStore();
        // A registered user at stored version 25 with an unsynced push token goes through device
        // setup again.
        prefs.setVersion(25);
        prefs.setPushTokenSynchronized(false);
        long syncedBefore = prefs.getLastContactSyncTime();

        LauncherActivity activity = AppHarness.launch().get();
        host.waitFor("device setup", () -> current(activity) instanceof AppSetupFragment);
        host.waitFor("main screen", () -> current(activity) instanceof MainFragmentFree);
        assertEquals(30, prefs.getVersion());
        assertTrue(prefs.isPushTokenSynchronized());
        // The contact sync time grows, so setup also synced contacts.
        assertTrue(prefs.getLastContactSyncTime() > syncedBefore);
    }

    @Test
    public void aVersionOneDatabaseIsUpgradedWithTheHistoryTable() {
        // Builds a version 1 LocationInfo database with three bare tables before the app opens it.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(AppHarness.app().getDatabasePath("LocationInfo"), null);
        old.execSQL("CREATE TABLE userinfo (id INTEGER)");
        old.execSQL("CREATE TABLE usercode (id INTEGER)");
        old.execSQL("CREATE TABLE queue (id INTEGER PRIMARY KEY AUTOINCREMENT, queue TEXT, type INTEGER)");
        old.setVersion(1);
        old.close();

        host.launchRegistered("Gus").get().finish();
        SQLiteDatabase upgraded = TrackerApp.getAppComponent().serviceLocator.dbHolder.get();
        assertEquals(5, upgraded.getVersion());
        // The query would fail if the LocationHistory table were missing; zero rows shows the
        // upgrade to version 5 created it empty.
        assertEquals(0, upgraded.query("LocationHistory", null, null, null, null, null, null).getCount());
    }

    @Test
    public void incompatibleVersionContinuesToRegistration() {
        AppHarness.grantLocation();
        TrackerApp.getAppComponent().getCredentials().userPreferences.setName("Erin");
        TrackerApp.getAppComponent().serviceLocator.getUserStore().setVersion(12);
        LauncherActivity activity = AppHarness.launch().get();
        host.waitFor("incompatible version", () -> current(activity) instanceof VersionIncompatibleFragment);
        // The tap goes on past the incompatible-version screen into registration, which gives the
        // user a key.
        activity.findViewById(R.id.upgrade_content).performClick();
        host.waitFor("main screen", () -> current(activity) instanceof MainFragmentFree);
        assertNotNull(TrackerApp.getAppComponent().getCredentials().getKey());
    }

    @Test
    public void startupSendsWhatIsNotSyncedYet() {
        host.launchRegistered("Frank").get().finish();
        AppComponent component = TrackerApp.getAppComponent();
        AppPreferences prefs = component.serviceLocator.getUserStore();
        prefs.setPushTokenSynchronized(false);
        component.getCredentials().userPreferences.setNameSaved(false);
        // A new ANDROID_ID makes the stored hardware id stale, so startup must send the new one.
        Settings.Secure.putString(AppHarness.app().getContentResolver(), Settings.Secure.ANDROID_ID, "device-2");

        LauncherActivity activity = AppHarness.launch().get();
        // Startup must sync all three: push token, name and hardware id.
        host.waitFor("startup sync", () -> prefs.isPushTokenSynchronized()
                && component.getCredentials().userPreferences.isNameSaved()
                && "device-2".equals(prefs.getHardwareId()));
        assertTrue(current(activity) instanceof MainFragmentFree);
    }

    private static Fragment current(LauncherActivity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.main_frame);
    }
}
