/*
 * Checks the frame grid against database files written by launch. It checks that every frame gets
 * a cell and that a database that cannot be read is reported in a toast. It also checks that a
 * lock shows only where its "posN" flag is true, even after cells are recycled by scrolling, and
 * that only the reward callback clears a flag. Flags are seeded through the same "PREFERENCE"
 * preferences that the activity writes.
 */
package com.briledor.photoframe;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The frames grid, its locks and the unlock by a rewarded ad. */
public class FramesGridTest extends AppTest {

    /**
     * Same name and mode as the activity uses, so what the test writes is what the grid reads.
     */
    private final SharedPreferences flags = RuntimeEnvironment.getApplication().getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE);

    @Test
    public void theGridShowsEachFrameOfTheDatabase() throws Exception {
        RecyclerView grid = launch("red", "aa", "blue").recyclerView;

        assertEquals(3, grid.getAdapter().getItemCount());
        // Three cells fit on screen, so all three are attached as children.
        assertEquals(3, grid.getChildCount());
        assertEquals("aa", MyApplication.MainImageUploadInfoList.get(1).getDesName());
        assertEquals("stubs/frame_red.png", MyApplication.MainImageUploadInfoList.get(2).getImageURL());
    }

    @Test
    public void aDatabaseThatCannotBeReadShowsWhyInAToast() throws Exception {
        // A file that does not exist makes the read fail, and the error text names the file.
        System.setProperty("firebase.database", "missing.json");
        Robolectric.buildActivity(DisplayCategoryActivity.class).setup();
        idle();

        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("missing.json"));
    }

    @Test
    public void aLockShowsOnlyWhereItsFlagIsSetAlsoAfterScrolling() throws Exception {
        // commit writes synchronously, so the flags are in place before the grid first binds.
        flags.edit().putBoolean("pos1", true).putBoolean("pos22", true).commit();
        // Forty frames are more than fit on screen, so scrolling makes the grid reuse cells, and
        // frame 22 starts off-screen.
        String[] names = new String[40];
        Arrays.fill(names, "red");
        RecyclerView grid = launch(names).recyclerView;
        assertLocks(grid, 1);

        grid.scrollToPosition(22);
        idle();
        // A cell reused for position 22 must show its lock, and the cells around it must not.
        assertLocks(grid, 22);
        grid.scrollToPosition(0);
        idle();
        // Back at the top, cells reused from lower rows must drop the lock they showed for
        // position 22.
        assertLocks(grid, 1);
    }

    private static void assertLocks(RecyclerView grid, int locked) {
        // Only attached cells are checked, each one against its own adapter position.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            int position = grid.getChildAdapterPosition(cell);
            assertEquals("lock at " + position, position == locked ? View.VISIBLE : View.INVISIBLE, cell.findViewById(R.id.lock).getVisibility());
        }
    }

    @Test
    public void onlyARewardUnlocksAFrame() throws Exception {
        flags.edit().putBoolean("pos1", true).commit();
        DisplayCategoryActivity activity = launch("red", "blue");
        View lock = activity.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.lock);

        // No ad is ever loaded, so the tap can only end in the toast.
        lock.performClick();
        assertEquals("No ad is ready yet, try again later", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, lock.getVisibility());
        assertTrue(flags.getBoolean("pos1", false));
        // A locked frame opens no screen.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Calls the reward directly, which the ad would otherwise do. The reward item is never
        // read, so null is enough.
        activity.rewardCallback.onUserEarnedReward(null);
        idle();
        // The default of true makes this pass only if false was written.
        assertFalse(flags.getBoolean("pos1", true));
        // The reward installed a new adapter, so the cell is looked up again.
        lock = activity.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.lock);
        assertEquals(View.INVISIBLE, lock.getVisibility());
    }
}
