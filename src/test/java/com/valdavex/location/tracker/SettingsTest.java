/*
 * Opens the settings overlay from the main screen of a registered app and works its entries as a
 * user would, by tapping list rows and dialog buttons. openSettings launches the activity and
 * opens the overlay, keeping controller and activity in fields so that overlay and click can find
 * the current fragment and its list. Tests then check stored preferences, the main fragment,
 * started intents, the connected user's view of the contact and scheduled jobs.
 */
package com.valdavex.location.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.valdavex.glt.tracker.fragments.MainFragment;
import com.valdavex.glt.tracker.fragments.SettingsFragment;
import com.valdavex.locationshare.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Rule
    public final AppHarness host = new AppHarness();
    private ActivityController<LauncherActivity> controller;
    private LauncherActivity activity;

    @Test
    public void settingsShowEveryEntryAndLeadToHelp() {
        SettingsFragment settings = openSettings("Alice");
        PreferenceScreen screen = settings.getPreferenceScreen();
        // Every fixed entry must be present; the rate entry is left out because it appears only
        // when its rules hold.
        for (String key : new String[]{"help", "send_feedback", "isOn", "name", "map_type"}) {
            assertNotNull(key, screen.findPreference(key));
        }
        assertEquals("Alice", screen.findPreference("name").getSummary().toString());
        // A map type never chosen shows the Normal summary.
        assertEquals("Normal", screen.findPreference("map_type").getSummary().toString());

        click(settings, "help");
        host.waitFor("help", () -> overlay() instanceof HelpFragment);
        // Back returns from help to settings rather than closing the overlay, and forward then
        // reopens help.
        activity.findViewById(R.id.overlay_button_back).performClick();
        host.waitFor("back to settings", () -> overlay() instanceof SettingsFragment);

        activity.findViewById(R.id.overlay_button_forward).performClick();
        host.waitFor("help again", () -> overlay() instanceof HelpFragment);
        activity.findViewById(R.id.overlay_button_back).performClick();
        host.waitFor("settings again", () -> overlay() instanceof SettingsFragment);
        // Back on the settings overlay itself closes it, leaving no fragment in the overlay
        // container.
        activity.findViewById(R.id.overlay_button_back).performClick();
        host.waitFor("settings closed", () -> overlay() == null);
    }

    @Test
    public void feedbackOpensTheMailChooser() {
        SettingsFragment settings = openSettings("Alice");
        click(settings, "send_feedback");
        Intent chooser = shadowOf(AppHarness.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the mail intent in its EXTRA_INTENT extra.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse("mailto:feedback@example.com"), mail.getData());
        assertEquals("Location Share feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The mail body carries the user's key.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(TrackerApp.getAppComponent().getCredentials().getKey()));
    }

    @Test
    public void sharingSwitchReachesTheMainScreenAndAutoSync() {
        SettingsFragment settings = openSettings("Alice");
        MainFragment main = (MainFragment) AppHarness.mainFragment(activity);
        click(settings, "isOn");
        // The fallback of true passed to getBoolean means false here can only come from the stored
        // value.
        assertFalse(AppHarness.prefs().getBoolean("isOn", true));
        assertFalse(main.sharingEnabled);

        // With sharing off and the activity paused and stopped, the JobScheduler holds no pending
        // job.
        controller.pause().stop();
        JobScheduler jobs = (JobScheduler) activity.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertTrue(jobs.getAllPendingJobs().isEmpty());
        controller.start().resume();
        click(settings, "isOn");
        // A second tap turns sharing back on, and the main fragment follows.
        assertTrue(main.sharingEnabled);
    }

    @Test
    public void aNewNameIsSentAndABlankOneCannotBeConfirmed() {
        SettingsFragment settings = openSettings("Alice");
        AppHarness.RemoteUser bob = host.connectedUser("Bob");
        UserPreferences user = TrackerApp.getAppComponent().getCredentials().userPreferences;

        EditTextPreference name = (EditTextPreference) settings.findPreference("name");
        click(settings, "name");
        AlertDialog dialog = (AlertDialog) name.getDialog();
        // Text of only spaces counts as blank, so the OK button stays disabled.
        name.getEditText().setText("  ");
        assertFalse(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        name.getEditText().setText("Alicia");
        assertTrue(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The name counts as saved once sent; the connected user's contact list then shows it.
        host.waitFor("the name saved", user::isNameSaved);
        JsonArray contacts = new JsonParser().parse(bob.contacts()).getAsJsonArray();
        assertEquals("Alicia", contacts.get(0).getAsJsonObject().get("name").getAsString());
        assertEquals("Alicia", name.getSummary().toString());

        // The same name again is no change: nothing is sent, so it stays marked saved.
        assertTrue(name.getOnPreferenceChangeListener().onPreferenceChange(name, "Alicia"));
        assertTrue(user.isNameSaved());
    }

    @Test
    public void mapTypeChoiceIsStored() {
        SettingsFragment settings = openSettings("Alice");
        ListPreference mapType = (ListPreference) settings.findPreference("map_type");
        click(settings, "map_type");
        ListView choices = ((AlertDialog) mapType.getDialog()).getListView();
        // Row 1 of the map type dialog is stored as "2" with the summary Satellite, so the stored
        // value is not the row index.
        choices.performItemClick(choices, 1, 1);
        host.waitFor("the choice", () -> "2".equals(AppHarness.prefs().getString("map_type", null)));
        assertEquals("Satellite", mapType.getSummary().toString());
    }

    @Test
    public void rateEntryAppearsWhenTheRulesHoldAndOpensTheMarketLink() {
        host.launchRegistered("Alice").get().finish();
        host.connectedUser("Bob");
        host.waitFor("Bob", () -> TrackerApp.getAppComponent().getContactTracker().contactList.toBlocking().first().size() == 1);
        // Five launches and a first launch four days back (4 × 24 × 3600 × 1000 = 345,600,000 ms)
        // are stored before settings open, so the rate rules read these values.
        AppHarness.prefs().edit().putInt("app_numLaunches", 5)
                .putLong("app_firstLaunch", System.currentTimeMillis() - 4L * 24 * 3600 * 1000).apply();

        SettingsFragment settings = openSettings(null);
        PreferenceScreen screen = settings.getPreferenceScreen();
        // The rate entry is added after the screen is built, as a sixth preference at index 5.
        host.waitFor("the rate entry", () -> screen.getPreferenceCount() == 6);
        Preference rate = screen.getPreference(5);
        assertEquals(activity.getString(R.string.pref_rate_title), rate.getTitle().toString());
        rate.getOnPreferenceClickListener().onPreferenceClick(rate);
        Intent market = shadowOf(AppHarness.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse(""), market.getData());

        // with no app that opens the link, the settings stay
        shadowOf(AppHarness.app()).checkActivities(true);
        rate.getOnPreferenceClickListener().onPreferenceClick(rate);
        assertTrue(overlay() instanceof SettingsFragment);
    }

    private SettingsFragment openSettings(String nickName) {
        // A nickname means a fresh registration; null relaunches the app the test already
        // registered and waits for its main fragment.
        if (nickName != null) {
            controller = host.launchRegistered(nickName);
        } else {
            controller = AppHarness.launch();
            host.waitFor("the main screen", () -> AppHarness.mainFragment(controller.get()) != null);
        }
        activity = controller.get();
        activity.findViewById(R.id.button_settings).performClick();
        host.waitFor("settings", () -> overlay() instanceof SettingsFragment);
        return (SettingsFragment) overlay();
    }

    private Fragment overlay() {
        return activity.getFragmentManager().findFragmentById(R.id.overlay);
    }

    /**
     * Taps the entry in the settings list, as a person does.
     */
    private void click(SettingsFragment settings, String key) {
        ListView list = settings.getView().findViewById(android.R.id.list);
        Preference preference = settings.findPreference(key);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are matched by identity with the Preference, so the tap lands on the adapter
            // row that shows it.
            if (list.getAdapter().getItem(i) == preference) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                host.waitFor("the click on " + key, () -> true);
                return;
            }
        }
        // Reached when the key has no row in the list, such as an entry not yet added.
        throw new AssertionError("No entry " + key);
    }
}
