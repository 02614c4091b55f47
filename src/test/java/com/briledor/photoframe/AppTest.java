package com.briledor.photoframe;

import android.graphics.Color;
import android.support.v4.content.FileProvider;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the launcher started on a database file that the test writes, and a main
 * looper run until Glide's loads have landed. Drawing is real, so saved pictures hold pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {

    /**
     * Each test gets a fresh folder for its database file and photos.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Robolectric gives each test its own external storage, while FileProvider keeps the roots
     * that it found first for the whole process: they are forgotten after each test.
     */
    @After
    public void forgetDatabaseAndStorage() throws Exception {
        // This is the property that launch sets; clearing it keeps it from reaching the next test.
        System.clearProperty("firebase.database");
        // The private static field sCache is read by reflection, so this depends on the support
        // library keeping that field name.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Starts the launcher on a database of red frames with these design names. */
    DisplayCategoryActivity launch(String... desNames) throws Exception {
        JSONObject frames = new JSONObject();
        for (int i = 0; i < desNames.length; i++) {
            // Every frame points to the same red stub image; only desName differs between them.
            frames.put("frame" + i, new JSONObject().put("imageURL", "stubs/frame_red.png").put("desName", desNames[i]));
        }
        File file = folder.newFile();
        // The file holds an object keyed by Database_Path, with one child object per frame: the
        // shape the launcher reads.
        Files.write(file.toPath(), new JSONObject().put(CategoryRecyclerViewAdapter.Database_Path, frames).toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("firebase.database", file.getPath());
        DisplayCategoryActivity activity = Robolectric.buildActivity(DisplayCategoryActivity.class).setup().get();
        // setup() only starts the activity; the database callback and Glide's loads land while the
        // looper idles.
        idle();
        return activity;
    }

    static void idle() throws InterruptedException {
        // Twenty rounds of 10 ms, about 200 ms of wall time. The looper is drained each round so
        // that work posted from other threads can arrive.
        for (int i = 0; i < 20; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Compressing and scaling shift colours a little. */
    static void assertClose(int expected, int actual) {
        // Sums the channel differences and ignores alpha. For example, red 200 against 190, green
        // 10 against 20 and equal blue give 20, which passes the limit of 30.
        int difference = Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual)) + Math.abs(Color.blue(expected) - Color.blue(actual));
        assertTrue(Integer.toHexString(actual) + " is not " + Integer.toHexString(expected), difference < 30);
    }
}
