package com.briledor.photoframe;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The share screen, and My creations. */
public class ShareAndCreationsTest extends AppTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The folder that the sticker screen saves into: the app's name under external storage. Each
     * test gets fresh storage, so it starts empty.
     */
    private final File saved = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name));

    /** A red picture where the sticker screen saves them. */
    private File save(String name) throws Exception {
        // The folder is created on the first save; later calls leave it as it is.
        saved.mkdirs();
        // A size of 60 by 80 lets a later width check tell this picture apart.
        Bitmap picture = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        File file = new File(saved, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG, so later checks compare bytes or near colours, never exact pixels.
            picture.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    /** Checks that the chooser sends the content through the app's FileProvider, and returns it. */
    private byte[] sentThroughTheChooser(Intent chooser) throws Exception {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The Uri must come from the app's FileProvider authority.
        assertEquals("com.briledor.photoframe.provider", uri.getAuthority());
        // Reading through the provider proves that the Uri resolves to the file.
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            in.transferTo(content);
            return content.toByteArray();
        }
    }

    @Test
    public void theShareScreenSavesSharesAndSetsTheWallpaper() throws Exception {
        File picture = save("1.jpg");
        // ShareActivity takes the picture from the "path" extra.
        ShareActivity screen = Robolectric.buildActivity(ShareActivity.class, new Intent().putExtra("path", picture.getPath())).setup().get();
        assertNotNull(((ImageView) screen.findViewById(R.id.userimage)).getDrawable());

        screen.findViewById(R.id.save).performClick();
        // The toast names the folder.
        assertEquals("Image saved in: " + saved, ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.share).performClick();
        Intent share = shadowOf(screen).getNextStartedActivity();
        // Share passes the same path on to ShareActivity2.
        assertEquals(ShareActivity2.class.getName(), share.getComponent().getClassName());
        assertEquals(picture.getPath(), share.getStringExtra("path"));

        screen.findViewById(R.id.wallpaper).performClick();
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
        // The WallpaperManager shadow keeps the bitmap that was set. Loading this shadow is why
        // the test tree supplies WallpaperDescription.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // Only the centre is checked, and only approximately, because JPEG and scaling shift
        // colours.
        assertClose(Color.RED, wallpaper.getPixel(wallpaper.getWidth() / 2, wallpaper.getHeight() / 2));
    }

    @Test
    public void shareActivity2SendsThePictureThroughTheChooserAndFinishes() throws Exception {
        File picture = save("1.jpg");
        ShareActivity2 screen = Robolectric.buildActivity(ShareActivity2.class, new Intent().putExtra("path", picture.getPath())).setup().get();

        // onCreate starts the chooser at once, and setup() has already run it.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The bytes sent equal the file's bytes, so the picture is shared as it is, not
        // re-encoded.
        assertArrayEquals(Files.readAllBytes(picture.toPath()), sentThroughTheChooser(chooser));
        // The screen finishes right after starting the chooser.
        assertTrue(screen.isFinishing());
    }

    /** Opens My creations from the launcher's button. */
    private CreationsActivity openCreations() throws Exception {
        DisplayCategoryActivity grid = launch("red");
        grid.findViewById(R.id.creations).performClick();
        // Builds My creations from the intent that the button started.
        return Robolectric.buildActivity(CreationsActivity.class, shadowOf(grid).getNextStartedActivity()).setup().get();
    }

    @Test
    public void myCreationsListsTheSavedPictures() throws Exception {
        save("1.jpg");
        save("2.jpg");
        CreationsActivity screen = openCreations();

        assertEquals(2, ((ListView) screen.findViewById(R.id.listView)).getAdapter().getCount());
        // With pictures present, the placeholder is GONE, not only INVISIBLE.
        assertEquals(View.GONE, screen.findViewById(R.id.noImage).getVisibility());
    }

    @Test
    public void withoutPicturesMyCreationsShowsNoImage() throws Exception {
        CreationsActivity screen = openCreations();

        assertEquals(0, ((ListView) screen.findViewById(R.id.listView)).getAdapter().getCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.noImage).getVisibility());
    }

    @Test
    public void aFileWhereTheFolderGoesShowsNoImage() throws Exception {
        // A plain file takes the folder's name, so listing it yields nothing. The screen must
        // treat that like an empty folder.
        assertTrue(saved.createNewFile());
        CreationsActivity screen = openCreations();

        assertEquals(0, ((ListView) screen.findViewById(R.id.listView)).getAdapter().getCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.noImage).getVisibility());
    }

    @Test
    public void aCreationIsDeletedAndTheListReopens() throws Exception {
        save("1.jpg");
        save("2.jpg");
        CreationsActivity screen = openCreations();
        ListView list = screen.findViewById(R.id.listView);
        // filePaths follows the list's order; the path is taken before the delete.
        File first = new File(screen.filePaths.get(0));

        // getView with no recycled view builds a fresh row whose delete button is wired like a
        // shown one.
        list.getAdapter().getView(0, null, list).findViewById(R.id.delete).performClick();
        assertFalse(first.exists());
        assertEquals(1, saved.list().length);
        assertEquals("Image Deleted", ShadowToast.getTextOfLatestToast());
        // After a delete, the screen starts itself again and finishes, which reloads the list.
        assertEquals(CreationsActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aCreationIsSharedAsAPngCopyAfterTwoSeconds() throws Exception {
        save("1.jpg");
        CreationsActivity screen = openCreations();
        ListView list = screen.findViewById(R.id.listView);

        list.getAdapter().getView(0, null, list).findViewById(R.id.share).performClick();
        // Sharing waits, so nothing starts at once.
        assertNull(shadowOf(screen).getNextStartedActivity());
        // Two seconds of looper time release the delayed share.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        byte[] sent = sentThroughTheChooser(shadowOf(screen).getNextStartedActivity());
        Bitmap copy = BitmapFactory.decodeByteArray(sent, 0, sent.length);
        // Width 60, as saved: the copy is the same picture, re-encoded.
        assertEquals(60, copy.getWidth());
        // The copy goes to the external cache directory, one file per share.
        File[] cached = screen.getExternalCacheDir().listFiles();
        assertEquals(1, cached.length);
        assertTrue(cached[0].getName().endsWith(".png"));
    }
}
