package com.valdavex.location.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.EditText;

import com.valdavex.glt.tracker.fragments.MainFragmentFree;
import com.valdavex.glt.tracker.fragments.NickNameSelectionFragment;
import com.valdavex.locationshare.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    private final AppHarness host = new AppHarness();

    @Before
    public void setUp() {
        host.start();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void freshInstallGoesThroughPermissionNicknameAndSetupToTheMainScreen() {
        ActivityController<LauncherActivity> controller = AppHarness.launch();
        LauncherActivity activity = controller.get();
        host.waitFor("permissions", () -> current(activity) instanceof PermissionsFragment);

        AppHarness.grantLocation();
        controller.pause().resume();
        host.waitFor("nickname", () -> current(activity) instanceof NickNameSelectionFragment);

        EditText name = activity.findViewById(R.id.nick_name);
        Button ok = activity.findViewById(R.id.ok_nickname);
        assertFalse(ok.isEnabled());
        name.setText("Alice");
        assertTrue(ok.isEnabled());
        ok.performClick();

        host.waitFor("main screen", () -> current(activity) instanceof MainFragmentFree);
        AppPreferences prefs = TrackerApp.getAppComponent().serviceLocator.getUserStore();
        assertEquals(AppInfo.getVersionCode(activity), prefs.getVersion());
        assertEquals("Alice", TrackerApp.getAppComponent().getCredentials().userPreferences.getName());
    }

    private static android.app.Fragment current(LauncherActivity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.main_frame);
    }
}
