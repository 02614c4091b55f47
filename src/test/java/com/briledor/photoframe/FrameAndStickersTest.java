/*
 * Drives the flow from the frame grid through the framing screen to the sticker screen and the
 * saved picture. openFrame starts the grid on two frames, taps one, checks which screen the tap
 * asks for and builds that screen from the captured intent. pickPhotoAndGoOn feeds it a green
 * photo as a gallery result and taps Next. decorateAndSave skips framing by setting
 * MyApplication.bitmap directly, then adds a sticker and a red text, saves, and checks the pixels
 * of the picture it reads back from the share intent's "path".
 */
package com.briledor.photoframe;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.knef.stickerview.StickerImageView;
import com.knef.stickerview.StickerTextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A photo put in a frame, then stickers, a coloured text and the saved picture. */
public class FrameAndStickersTest extends AppTest {

    /** Taps the frame at this position of the grid and starts the screen that the tap opens. */
    private DisplayNewActivity openFrame(int position, Class<? extends DisplayNewActivity> expected) throws Exception {
        // The second frame's design name "aa" is the one the kids test, tapping position 1,
        // expects to open DisplayKidsActivity.
        DisplayCategoryActivity grid = launch("red", "aa");
        grid.recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imageView).performClick();
        // Robolectric records the started intent rather than starting the screen, so the test
        // builds it itself.
        Intent intent = shadowOf(grid).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // A tap on a frame also finishes the grid.
        assertTrue(grid.isFinishing());
        // Building from the same intent carries over its extras.
        DisplayNewActivity screen = Robolectric.buildActivity(expected, intent).setup().get();
        // Lets Glide put the frame image into its view.
        idle();
        return screen;
    }

    /** Picks a green photo in the gallery, taps Next and returns the screen that Next opens. */
    private Intent pickPhotoAndGoOn(DisplayNewActivity screen) throws Exception {
        File photo = folder.newFile("photo.png");
        // A lossless PNG keeps the green exact, so the framed centre can be compared with equals
        // rather than assertClose.
        Bitmap green = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            green.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        screen.findViewById(R.id.gallery).performClick();
        // The gallery tap is captured as a request for a result, together with its request code.
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        // receiveResult calls onActivityResult with that captured request code, so PICK_IMAGE
        // matches and the file uri is decoded.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        screen.findViewById(R.id.next).performClick();
        // Null here would mean Next refused to go on.
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void aFramedPhotoGoesOnToTheStickers() throws Exception {
        DisplayNewActivity screen = openFrame(0, DisplayNewActivity.class);

        assertEquals(AddTextAndStickers.class.getName(), pickPhotoAndGoOn(screen).getComponent().getClassName());
        Bitmap framed = MyApplication.bitmap;
        // The flattened picture takes the framing layout's width.
        assertEquals(screen.photoFrame.getWidth(), framed.getWidth());
        // The photo shows through the middle of the frame.
        assertEquals(Color.GREEN, framed.getPixel(framed.getWidth() / 2, framed.getHeight() / 2));
        // The corner pixel comes from the frame image drawn over the photo.
        assertClose(0xFFE53935, framed.getPixel(2, 2));
    }

    @Test
    public void aKidsFrameGoesOnToTheKidsStickers() throws Exception {
        DisplayNewActivity screen = openFrame(1, DisplayKidsActivity.class);

        assertEquals(KidsTextAndStickers.class.getName(), pickPhotoAndGoOn(screen).getComponent().getClassName());
    }

    @Test
    public void nextWithoutAPhotoStays() throws Exception {
        DisplayNewActivity screen = openFrame(0, DisplayNewActivity.class);
        screen.findViewById(R.id.next).performClick();

        assertEquals("Pick a photo first", ShadowToast.getTextOfLatestToast());
        // Next started nothing without a photo.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void stickersAndAColouredTextAreSaved() throws Exception {
        decorateAndSave(AddTextAndStickers.class);
    }

    @Test
    public void kidsStickersAndAColouredTextAreSaved() throws Exception {
        decorateAndSave(KidsTextAndStickers.class);
    }

    private void decorateAndSave(Class<? extends Activity> type) throws Exception {
        // A 200 by 200 blue picture stands in for the framed photo, so the blue background can be
        // checked after saving.
        MyApplication.bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        MyApplication.bitmap.eraseColor(Color.BLUE);
        Activity screen = Robolectric.buildActivity(type).setup().get();
        RecyclerView strip = screen.findViewById(R.id.horizontal_recycler_view);
        FrameLayout canvas = screen.findViewById(R.id.canvas);

        // The emoji button shows the sticker strip.
        screen.findViewById(R.id.emojis).performClick();
        assertEquals(View.VISIBLE, strip.getVisibility());
        // Lets the strip bind its cells before one is tapped.
        idle();
        strip.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Picking a sticker hides the strip again and puts the sticker on the canvas as its first
        // child.
        assertEquals(View.INVISIBLE, strip.getVisibility());
        StickerImageView sticker = (StickerImageView) canvas.getChildAt(0);
        // Moves the sticker 100 to the right and 120 down.
        drag(sticker, 100, 120);

        screen.findViewById(R.id.text).performClick();
        ((EditText) screen.findViewById(R.id.etText)).setText("Hello");
        screen.findViewById(R.id.changecolor).performClick();
        idle();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        View saturationAndValue = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
        // A touch at the right edge and the top of the saturation-value square picks the colour
        // that the assertion below expects to be Color.RED.
        saturationAndValue.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, saturationAndValue.getWidth(), 0, 0));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Done adds the text as the canvas's second child.
        screen.findViewById(R.id.btndone).performClick();
        idle();
        TextView text = (TextView) ((StickerTextView) canvas.getChildAt(1)).getChildAt(0);
        assertEquals("Hello", text.getText().toString());
        assertEquals(Color.RED, text.getCurrentTextColor());

        screen.findViewById(R.id.next).performClick();
        // Advances the main looper's clock by three seconds so work posted with a delay runs
        // before the next started intent is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        Bitmap saved = BitmapFactory.decodeFile(share.getStringExtra("path"));
        // Saving keeps the 200 pixel width of the input.
        assertEquals(200, saved.getWidth());
        // A corner that neither sticker nor text covers stays blue.
        assertClose(Color.BLUE, saved.getPixel(190, 190));
        // the first sticker, a red disc 48 pixels wide, now centred 8 + 24 pixels past the drag
        assertClose(0xFFEC1313, saved.getPixel(132, 152));
        // the text, at the top left
        int red = 0;
        // Over the 120 by 60 top-left area, counts pixels whose red channel is above 200. The blue
        // background has none, and the sticker centred at (132, 152) lies below this area, so the
        // count comes from the text.
        for (int x = 0; x < 120; x++) {
            for (int y = 0; y < 60; y++) {
                red += Color.red(saved.getPixel(x, y)) > 200 ? 1 : 0;
            }
        }
        assertTrue(red + " red pixels", red > 100);
    }

    /**
     * Down, move and up share one timestamp and start at (10, 10) inside the sticker. The move and
     * up are offset by dx and dy, so the sticker follows the drag.
     */
    private static void drag(View sticker, float dx, float dy) {
        long now = SystemClock.uptimeMillis();
        sticker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        sticker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10 + dx, 10 + dy, 0));
        sticker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10 + dx, 10 + dy, 0));
    }
}
