/*
 * Walks a fresh install from the permission screen through the nickname to the main screen,
 * dumping each screen on the way. show prints the texts of all visible text views in the window
 * and draws the whole decor view into a bitmap saved as a PNG under target. current reads the
 * fragment in the main frame, which each wait checks to know setup has moved on.
 */
package com.valdavex.location.tracker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valdavex.glt.tracker.fragments.MainFragmentFree;
import com.valdavex.glt.tracker.fragments.NickNameSelectionFragment;
import com.valdavex.locationshare.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, as on a fresh install: the server from stubs/, LauncherActivity launched as the
 * launcher does, then the steps a person takes (allow location, give a nickname) through setup to
 * the main screen. Each screen's texts go to the output and a PNG of it to target/start-*.png.
 * Run with: mvn -B test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {
    @Rule
    public final AppHarness host = new AppHarness();

    @Test
    public void start() throws IOException {
        ActivityController<LauncherActivity> controller = AppHarness.launch();
        LauncherActivity activity = controller.get();
        host.waitFor("the first screen", () -> activity.findViewById(R.id.permissions_view) != null);
        show(activity, "1-first-screen");

        AppHarness.grantLocation();
        // Pausing and resuming makes the activity read the granted permission again, which moves
        // it on to the nickname screen.
        controller.pause().resume();
        host.waitFor("the nickname screen", () -> current(activity) instanceof NickNameSelectionFragment);
        ((EditText) activity.findViewById(R.id.nick_name)).setText("Alice");
        show(activity, "2-nickname");
        ((Button) activity.findViewById(R.id.ok_nickname)).performClick();

        host.waitFor("the main screen", () -> current(activity) instanceof MainFragmentFree);
        show(activity, "3-main-screen");
    }

    private static Object current(LauncherActivity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.main_frame);
    }

    private static void show(LauncherActivity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("== " + name + ":" + texts);

        // The bitmap takes the decor view's laid-out size; ARGB_8888 keeps full colour and alpha
        // for the PNG.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the directory the test runs in.
        File file = new File("target/start-" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   picture: " + file.getAbsolutePath());
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // isShown is false when the view or any ancestor is not visible, so hidden subtrees add
        // nothing.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are skipped; each kept text goes on its own indented line, in brackets.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n   [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
