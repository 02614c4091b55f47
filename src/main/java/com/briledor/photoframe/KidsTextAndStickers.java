/*
 * Lets the user decorate the picture held in MyApplication.bitmap with image stickers and coloured
 * text stickers, then save the result as a JPEG and open ShareActivity on it. onCreate shows the
 * bitmap at its pixel size and gives the sticker layer (frameLayout) the same layout rectangle.
 * Sticker taps in the horizontal strip and the text editor's done button add StickerView children
 * to that layer. On next, saveImage hides every sticker's controls, draws the layer's drawing
 * cache over the original bitmap, and save writes the composite to external storage. ShareActivity
 * is started only after a three-second progress dialog.
 */
package com.briledor.photoframe;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.knef.stickerview.StickerImageView;
import com.knef.stickerview.StickerTextView;
import com.knef.stickerview.StickerView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * The sticker strip's adapter and animation state are declared near the end of the class but are
 * used from onCreate onward.
 */
public class KidsTextAndStickers extends AppCompatActivity {
    /**
     * Base layer of the saved image. It is read from MyApplication.bitmap in onCreate and drawn
     * first in overlay.
     */
    Bitmap userBitmap;
    /**
     * Sticker layer. saveImage casts every child to StickerView, so only sticker views may be
     * added here.
     */
    FrameLayout frameLayout;
    ImageView userImage,btnsticker,btntext,btnnext;
    LinearLayout linearLayout;
    EditText editText;
    Context context;
    ProgressDialog progressDialog;
    /**
     * Static, so it outlives this activity instance. It is assigned the editor field on each
     * addTextSticker call.
     */
    public static EditText et;
    /**
     * Colour for the next text sticker. It starts as opaque white and changes only in the colour
     * dialog's onOk. Being static, a colour chosen earlier carries over to later instances of this
     * screen.
     */
    public static int col=Color.WHITE;
    Button changeColor,done;

    private AdView mAdView;
    AdRequest adRequest;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kids_text_and_stickers);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        frameLayout=findViewById(R.id.canvas);
        userImage=findViewById(R.id.userimage);
        btnsticker=findViewById(R.id.emojis);
        btntext=findViewById(R.id.text);
        btnnext=findViewById(R.id.next);
        linearLayout=findViewById(R.id.text_editor);
        editText=findViewById(R.id.etText);
        changeColor=findViewById(R.id.changecolor);
        done=findViewById(R.id.btndone);

        horizontal_recycler_view = findViewById(R.id.horizontal_recycler_view);

        // The adapter uses this context to build StickerImageView instances and to load the item
        // animation.
        context = getBaseContext();
        // The order of the adds is the order shown in the strip. The adapter looks up the sticker
        // to place by the same index.
        horizontalList = new ArrayList<>();
        horizontalList.add(R.drawable.m);
        horizontalList.add(R.drawable.n);
        horizontalList.add(R.drawable.o);
        horizontalList.add(R.drawable.p);
        horizontalList.add(R.drawable.q);
        horizontalList.add(R.drawable.r);
        horizontalList.add(R.drawable.s);
        horizontalList.add(R.drawable.t);
        horizontalList.add(R.drawable.u);
        horizontalList.add(R.drawable.v);
        horizontalList.add(R.drawable.w);
        horizontalList.add(R.drawable.x);
        horizontalList.add(R.drawable.y);
        horizontalList.add(R.drawable.z);
        horizontalList.add(R.drawable.z1);
        horizontalList.add(R.drawable.z2);
        horizontalList.add(R.drawable.z3);
        horizontalList.add(R.drawable.z4);
        horizontalList.add(R.drawable.z5);
        horizontalList.add(R.drawable.z6);
        horizontalList.add(R.drawable.z7);
        horizontalList.add(R.drawable.z8);
        horizontalList.add(R.drawable.z9);
        horizontalList.add(R.drawable.z10);
        horizontalList.add(R.drawable.z11);
        horizontalList.add(R.drawable.z12);
        horizontalList.add(R.drawable.z13);
        horizontalList.add(R.drawable.z14);
        horizontalList.add(R.drawable.z15);
        horizontalList.add(R.drawable.z16);
        horizontalList.add(R.drawable.z17);
        horizontalList.add(R.drawable.z18);
        horizontalList.add(R.drawable.z19);
        horizontalList.add(R.drawable.z20);
        horizontalList.add(R.drawable.z21);
        horizontalList.add(R.drawable.z22);
        horizontalList.add(R.drawable.z23);
        horizontalList.add(R.drawable.z24);
        horizontalList.add(R.drawable.z25);
        horizontalList.add(R.drawable.z26);
        horizontalList.add(R.drawable.z27);
        horizontalList.add(R.drawable.z28);
        horizontalList.add(R.drawable.z29);
        horizontalList.add(R.drawable.z30);
        horizontalList.add(R.drawable.z31);
        horizontalList.add(R.drawable.z32);
        horizontalList.add(R.drawable.z33);
        horizontalList.add(R.drawable.z34);
        horizontalList.add(R.drawable.z35);
        horizontalList.add(R.drawable.z36);
        horizontalList.add(R.drawable.z37);
        horizontalList.add(R.drawable.z38);
        horizontalList.add(R.drawable.z39);
        horizontalList.add(R.drawable.z40);
        horizontalList.add(R.drawable.z41);
        horizontalList.add(R.drawable.z42);
        horizontalList.add(R.drawable.z44);
        horizontalList.add(R.drawable.z45);
        horizontalList.add(R.drawable.z46);
        horizontalList.add(R.drawable.z47);
        horizontalList.add(R.drawable.z48);
        horizontalList.add(R.drawable.z49);
        horizontalList.add(R.drawable.z50);
        horizontalList.add(R.drawable.z51);
        horizontalList.add(R.drawable.z52);
        horizontalList.add(R.drawable.z53);
        horizontalList.add(R.drawable.z54);
        horizontalList.add(R.drawable.z55);
        horizontalList.add(R.drawable.z56);
        horizontalList.add(R.drawable.z70);
        horizontalList.add(R.drawable.z71);
        horizontalList.add(R.drawable.z72);
        horizontalList.add(R.drawable.z73);
        horizontalList.add(R.drawable.z74);
        horizontalList.add(R.drawable.z75);
        horizontalList.add(R.drawable.z76);
        horizontalList.add(R.drawable.z77);
        horizontalList.add(R.drawable.z78);
        horizontalList.add(R.drawable.z79);
        horizontalList.add(R.drawable.z80);
        horizontalList.add(R.drawable.z81);
        horizontalList.add(R.drawable.z82);
        horizontalList.add(R.drawable.z83);
        horizontalList.add(R.drawable.z84);
        horizontalList.add(R.drawable.z85);
        horizontalList.add(R.drawable.z86);
        horizontalList.add(R.drawable.z87);
        horizontalList.add(R.drawable.z88);
        horizontalList.add(R.drawable.z89);
        horizontalList.add(R.drawable.z90);
        horizontalList.add(R.drawable.z91);
        horizontalList.add(R.drawable.z92);
        horizontalList.add(R.drawable.z93);
        horizontalList.add(R.drawable.z94);
        horizontalList.add(R.drawable.z95);
        horizontalList.add(R.drawable.z96);
        horizontalList.add(R.drawable.z97);
        horizontalList.add(R.drawable.z98);
        horizontalList.add(R.drawable.z99);
        horizontalList.add(R.drawable.z100);
        horizontalList.add(R.drawable.z101);
        horizontalList.add(R.drawable.z102);
        // The adapter keeps this same list reference, not a copy.
        horizontalAdapter = new HorizontalAdapter(horizontalList, context);
        // Horizontal and not reversed, so index 0 is at the start edge.
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(KidsTextAndStickers.this, LinearLayoutManager.HORIZONTAL, false);

        horizontal_recycler_view.setLayoutManager(horizontalLayoutManager);
        horizontal_recycler_view.setAdapter(horizontalAdapter);


        btntext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the text editor panel; addTextSticker hides it again.
                linearLayout.setVisibility(View.VISIBLE);
            }
        });

        btnsticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the strip. Any state other than INVISIBLE, GONE included, ends up
                // INVISIBLE.
                if(horizontal_recycler_view.getVisibility()==View.INVISIBLE)
                    horizontal_recycler_view.setVisibility(View.VISIBLE);
                else
                    horizontal_recycler_view.setVisibility(View.INVISIBLE);
            }
        });


        btnnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the strip first, then saves. Saving reads only the sticker layer and the
                // base bitmap, not the strip.
                horizontal_recycler_view.setVisibility(View.INVISIBLE);
                saveImage();
            }
        });


        // Built once per activity with white as its starting colour, whatever col already holds.
        // onOk tints the editor text and stores the colour in col, so later text stickers use it.
        // Cancel changes nothing.
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(KidsTextAndStickers.this, Color.WHITE, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {

            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                editText.setTextColor(color);
                col=color;
            }
        });

        changeColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.show();
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sticker takes the editor's current text and the current col.
                addTextSticker();
            }
        });

        // Precondition: MyApplication.bitmap must be set before this activity starts, because its
        // width and height are read right away.
        userBitmap=MyApplication.bitmap;

        // The image view gets the bitmap's pixel size and is centred. For example, an 800x600
        // bitmap gives an 800x600 px view.
        RelativeLayout.LayoutParams  layoutParams = new RelativeLayout.LayoutParams(userBitmap.getWidth(),userBitmap.getHeight());
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        userImage.setLayoutParams(layoutParams);
        userImage.setImageBitmap(null);
        userImage.setImageBitmap(userBitmap);

        // The sticker layer gets the very same LayoutParams object, so it covers the image's
        // rectangle. Its drawing cache therefore lines up with the bitmap when both are drawn at
        // (0,0) in overlay.
        frameLayout.setLayoutParams(userImage.getLayoutParams());
    }

    /**
     * Builds the final picture: the original bitmap with the sticker layer's rendering drawn on
     * top of it.
     */
    private void saveImage() {
        int childCount = frameLayout.getChildCount();
        // Hides every sticker's controls so they are not rendered into the drawing cache. They are
        // not turned back on afterwards.
        for (int i = 0; i < childCount; i++) {
            StickerView stickerView = (StickerView) frameLayout.getChildAt(i);
            stickerView.setControlsVisibility(false);
        }
        // Only the frame layer's cache is composited. The image view's cache is built, but overlay
        // takes userBitmap directly.
        frameLayout.setDrawingCacheEnabled(true);
        frameLayout.buildDrawingCache();
        userImage.setDrawingCacheEnabled(true);
        userImage.buildDrawingCache();
        Bitmap bitmap = overlay(userBitmap, frameLayout.getDrawingCache());
        save(bitmap);
    }

    /**
     * Creates a canvas as wide as the wider input and as tall as the taller one, using bmp1's
     * pixel config. For example, 800x600 and 820x590 give 820x600. Both bitmaps are drawn at the
     * top-left corner, bmp2 over bmp1. Any exception is printed and null is returned.
     */
    public Bitmap overlay(Bitmap bmp1, Bitmap bmp2) {
        try {
            int width = bmp1.getWidth() > bmp2.getWidth() ? bmp1.getWidth() : bmp2.getWidth();
            int height = bmp1.getHeight() > bmp2.getHeight() ? bmp1.getHeight() : bmp2.getHeight();
            Bitmap bmOverlay = Bitmap.createBitmap(width, height, bmp1.getConfig());
            Canvas canvas = new Canvas(bmOverlay);

            canvas.drawBitmap(bmp1, 0, 0, null);
            canvas.drawBitmap(bmp2, 0, 0, null);
            return bmOverlay;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when creating or drawing the bitmap throws; save then reports the failure.
        return null;
    }

    /**
     * A null bitmap only shows the failure toast. Otherwise the image is written as JPEG at
     * quality 100 into a folder under external storage named after the app_name string. The file
     * name is the current time in milliseconds plus ".jpg", so each save makes a new file. On an
     * I/O failure the toast is shown and ShareActivity is not started.
     */
    private void save(Bitmap bitmap) {
        if (bitmap == null) {
            Toast.makeText(getApplicationContext(), "Failed to save Image!", Toast.LENGTH_SHORT).show();
            return;
        }
        FileOutputStream fileOutputStream = null;
        try {
            progressDialog=new ProgressDialog(KidsTextAndStickers.this);
            progressDialog.setMessage("Please Wait..");
            // The same folder path is rebuilt in ShareActivity's save button, so the two must stay
            // in step.
            final File sdCardDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + getBaseContext().getString(R.string.app_name));
            // Create the storage directory if it does not exist
            if (!sdCardDirectory.exists()) {
                sdCardDirectory.mkdirs();
            }
            // Create a media file name
            final String imageNameForSdCard = System.currentTimeMillis() + ".jpg";
            File file = new File(sdCardDirectory, imageNameForSdCard);
            fileOutputStream = new FileOutputStream(file);
            // JPEG has no alpha channel, so any transparent pixels in the composite are not kept
            // as transparency.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();

            // The dialog is shown only after the file is fully written and closed.
            progressDialog.show();
            // Runs for 3000 ms with 1000 ms ticks, and onTick does nothing. Only onFinish acts.
            new CountDownTimer(3000, 1000) {
                public void onTick(long millisUntilFinished) {

                }
                public void onFinish() {
                    progressDialog.cancel();
                    // Passes the absolute file path as the "path" extra, which ShareActivity
                    // requires.
                    startActivity(new Intent(KidsTextAndStickers.this, ShareActivity.class).putExtra("path", sdCardDirectory + File.separator + imageNameForSdCard));
                }
            }.start();

        } catch (FileNotFoundException e) {
            Toast.makeText(getApplicationContext(), "Failed to save Image!", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        } catch (IOException e) {
            Toast.makeText(getApplicationContext(), "Failed to save Image!", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        } finally {
            // Covers streams left open when compress or flush throws. On success the stream is
            // already closed, and closing a FileOutputStream again has no effect.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Inner, non-static class, so its click handler can reach the activity's sticker layer and
     * sticker strip.
     */
    public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.MyViewHolder> {

        private List<Integer> horizontalList;
        private Context context;

        public HorizontalAdapter(List<Integer> horizontalList, Context context) {
            this.horizontalList = horizontalList;
            this.context = context;
        }

        @Override
        public HorizontalAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

            View itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.stickers_item_view, viewGroup, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final HorizontalAdapter.MyViewHolder holder, final int position) {
            // The list entries are drawable resource ids.
            holder.imageView.setImageResource(horizontalList.get(position));

            // Only positions beyond the furthest one animated so far get the zoom animation.
            setAnimation(holder.itemView, position);

            // Each tap creates a new StickerImageView from the drawable at this position and adds
            // it to the sticker layer, so tapping the same item twice adds two stickers. The strip
            // is then hidden.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final StickerImageView imageView = new StickerImageView(context);
                    imageView.setImageResource(horizontalList.get(position));
                    frameLayout.addView(imageView);
                    horizontal_recycler_view.setVisibility(View.INVISIBLE);
                }
            });

        }

        @Override
        public int getItemCount() {
            return horizontalList.size();
        }

        /**
         * Holds the single ImageView from stickers_item_view.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;

            public MyViewHolder(View view) {
                super(view);
                imageView = view.findViewById(R.id.imgView);

            }
        }
    }


    /**
     * The sticker strip. The sticker button and the next button show and hide it, and a sticker
     * tap hides it.
     */
    private RecyclerView horizontal_recycler_view;
    private HorizontalAdapter horizontalAdapter;
    /**
     * Holds the drawable ids filled in onCreate; it is shared with the adapter.
     */
    private ArrayList<Integer> horizontalList;

    // highest adapter position animated so far
    private int lastPosition = -1;

    // method to set animation first time
    // a layout is loading
    private void setAnimation(View viewToAnimate, int position)
    {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.zoom_enter);
            viewToAnimate.startAnimation(animation);
            // Scrolling back never animates again. For example, after positions 0–5 have been
            // bound, binding 3 once more does nothing and binding 6 animates.
            lastPosition = position;
        }
    }


    /**
     * Turns the text typed into the editor into a text sticker using col; it starts at opaque
     * white.
     */
    private void addTextSticker() {

        // Hides the editor but does not clear it, so reopening it shows the previous text.
        linearLayout.setVisibility(View.INVISIBLE);
        et = editText;

        StickerTextView stickerTextView = new StickerTextView(this);
        // The text is copied at the moment of the tap, and empty text still adds an empty sticker.
        stickerTextView.setText(et.getText().toString());
        stickerTextView.setColor(col);
        frameLayout.addView(stickerTextView);
    }
}
