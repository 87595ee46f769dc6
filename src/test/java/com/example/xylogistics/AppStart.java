/*
 * Launches the app under Robolectric the way the home screen would and records each screen it
 * reaches, as a printed view tree and a PNG. The test method starts the stub server, then resolves
 * and starts the launcher activity. It calls show() for that activity's window and then for the
 * latest dialog, if one is showing. The step counter carries across show() calls, so the console
 * headings and the file names share one numbering.
 */
package com.example.xylogistics;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: mvn -B test -Dtest=AppStart (its name keeps a plain `mvn test` from running it). Starts the replacement
 * server, launches the launcher activity as the host does, runs the main looper and prints each screen it reaches
 * (view tree, and a PNG under target/start/).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    /**
     * Incremented before use in show(), so numbering starts at 1: the launch screen becomes
     * 01-launch.png and a dialog, if any, 02-dialog.png.
     */
    private int step;

    @Test
    public void start() throws Exception {
        // Must come before the activity is built, since the server sets the base URL property the
        // app reads when it loads.
        TestServer.start();
        // The package manager resolves the launcher activity from the manifest, so the class to
        // start is not written into the test.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() takes the activity through create, start and resume, so its first layout is in
        // place before the view tree is dumped.
        Activity main = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        show(main.getWindow().getDecorView(), "launch", main.getClass().getSimpleName());
        // Only the most recent dialog is captured; if none was shown this is null and the step is
        // skipped.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            show(dialog.getWindow().getDecorView(), "dialog", dialog.getClass().getSimpleName());
        }
    }

    private void show(View root, String name, String what) throws Exception {
        // Runs pending main-looper work first, so posted callbacks and layout have landed before
        // the tree is printed or drawn.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("=== step " + (++step) + ": " + name + " (" + what + ")");
        dump(root, "  ");
        // createBitmap rejects a zero size, so a 0x0 root still gets a 1x1 bitmap.
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File dir = new File("target/start");
        dir.mkdirs();
        // %02d pads the step number, e.g. step 3 named "dialog" gives 03-dialog.png, so files sort
        // in step order.
        File f = new File(dir, String.format("%02d-%s.png", step, name));
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screenshot: " + f.getPath());
    }

    /**
     * Prints one line per view, indented two spaces deeper for each level; a view that is not
     * VISIBLE is skipped together with its whole subtree.
     */
    private static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                // getResourceEntryName throws NotFoundException for ids that have no resource
                // entry; those views are printed without a name.
                line.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Resources.NotFoundException ignored) {
                // a view id made in code
            }
        }
        if (v instanceof TextView) {
            line.append(" \"").append(((TextView) v).getText()).append('"');
        }
        System.out.println(line);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent + "  ");
            }
        }
    }
}
