/*
 * Tests the rate prompt by writing the launch count and first-launch time into the preferences,
 * relaunching, and moving the virtual clock two seconds on to reach the delayed dialog. The checks
 * cover the need for a contact, the launch count, three days since the first launch and five days
 * after a reminder. Accepting opens the market with ACTION_VIEW, and both accepting and declining
 * set app_isRated so later launches stay quiet.
 */
package com.valdavex.location.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.valdavex.locationshare.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RatePromptTest {
    /**
     * One day in milliseconds: 86,400,000.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    @Rule
    public final AppHarness host = new AppHarness();
    private final MapScreen screen = new MapScreen(host);
    private final SharedPreferences prefs = AppHarness.prefs();

    @Before
    public void setUp() {
        // The clock is installed after open, so it drives every relaunch in the tests but not the
        // first launch.
        screen.open("Alice").useVirtualClock();
    }

    @Test
    public void promptAcceptedOpensTheMarketAndStopsAsking() {
        screen.connect("Bob", 48.85, 2.35);
        // Four stored launches plus the relaunch inside relaunchForPrompt make five.
        usage(4, 3 * DAY);
        AlertDialog dialog = relaunchForPrompt();
        assertNotNull(dialog);
        assertEquals(screen.activity().getString(R.string.dialog_rate_message, screen.activity().getString(R.string.app_name)),
                shadowOf(dialog).getMessage().toString());
        // with no app that opens the link, nothing is marked and the next launch asks again
        shadowOf(AppHarness.app()).checkActivities(true);
        screen.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(prefs.getBoolean("app_isRated", false));
        shadowOf(AppHarness.app()).checkActivities(false);
        usage(4, 3 * DAY);
        dialog = relaunchForPrompt();
        screen.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent market = shadowOf(screen.activity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertTrue(prefs.getBoolean("app_isRated", false));
        assertEquals(null, relaunchForPrompt());
    }

    @Test
    public void promptNeedsAContactFiveLaunchesThreeDaysAndFiveDaysSinceLater() {
        usage(4, 3 * DAY);
        assertEquals("no contact", null, relaunchForPrompt());
        screen.connect("Bob", 48.85, 2.35);
        // Three stored launches plus the relaunch make only four, one short.
        usage(3, 3 * DAY);
        assertEquals("four launches", null, relaunchForPrompt());
        // One minute under three days is enough to hold the prompt back.
        usage(4, 3 * DAY - 60000);
        assertEquals("under three days", null, relaunchForPrompt());

        usage(4, 3 * DAY);
        screen.click(relaunchForPrompt().getButton(DialogInterface.BUTTON_NEUTRAL));
        assertEquals("reminded today", null, relaunchForPrompt());
        // A reminder set five days back lets the prompt show again; declining then marks the app
        // as rated.
        prefs.edit().putLong("app_reminderSetAt", System.currentTimeMillis() - 5 * DAY).commit();
        screen.click(relaunchForPrompt().getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals("declined", null, relaunchForPrompt());
        assertTrue(prefs.getBoolean("app_isRated", false));
    }

    /**
     * Launches so far, and how long ago the first one was.
     */
    private void usage(int launches, long firstAgo) {
        prefs.edit().putInt("app_numLaunches", launches)
                .putLong("app_firstLaunch", System.currentTimeMillis() - firstAgo).commit();
    }

    /**
     * The rate dialog the next launch shows after its delay, or null.
     */
    private AlertDialog relaunchForPrompt() {
        // Clears the last dialog, so a dialog from an earlier launch is not taken for this one.
        ShadowDialog.reset();
        screen.relaunch();
        screen.advance(2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog still showing counts; one that was dismissed reads as no prompt.
        return dialog != null && dialog.isShowing() ? (AlertDialog) dialog : null;
    }
}
