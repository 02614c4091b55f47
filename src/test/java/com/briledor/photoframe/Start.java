/*
 * Starts whichever activity the app's manifest names as launcher, on the database file that
 * firebase.database names, and runs the main looper for about a second so the database read and
 * image loads land. It then draws the window's decor view into target/start.png and prints the
 * tree of visible views with their resource ids and texts, followed by the latest toast, if any.
 */
package com.briledor.photoframe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the launcher does, on the database file that firebase.database names (by
 * default stubs/database.json), with real drawing. It writes the screen to target/start.png and
 * prints the views that show. The README's start command runs it; the default test run leaves it
 * out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The launch intent comes from the package manager, so this follows the manifest rather
        // than a fixed class.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Fifty rounds of idling with 20 ms pauses give the posted database read and Glide's
        // background loads time to reach the main thread.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        View screen = activity.getWindow().getDecorView();
        // The shot takes the full decor view size, status area included if the window draws one.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // FileOutputStream fails if the target directory does not exist.
        try (OutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(activity.getTitle() + " (" + launcher.getSimpleName() + "), drawn to target/start.png:");
        print(activity.findViewById(android.R.id.content), "  ");
        // Shows, for example, why the database could not be read.
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void print(View view, String indent) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String line = indent + view.getClass().getSimpleName();
        if (view.getId() != View.NO_ID) {
            // Prints the resource entry name of the id only, without package or type.
            line += " #" + view.getResources().getResourceEntryName(view.getId());
        }
        if (view instanceof TextView) {
            line += " \"" + ((TextView) view).getText() + "\"";
        }
        System.out.println(line);
        // Each level of depth adds two spaces of indent.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
