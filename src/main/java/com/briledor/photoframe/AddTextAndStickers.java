/*
 * Shows the bitmap held in MyApplication.bitmap and lets the user lay image and text stickers over
 * it, then saves the combined picture as a JPEG and opens ShareActivity with its path. The
 * stickers live in a frame layout that is given the same size and position as the photo's
 * ImageView. Image stickers come from a horizontal RecyclerView whose adapter adds a
 * StickerImageView to that frame on tap. Text stickers take the edit field's text and the color in
 * the static col, which the color picker sets. Saving hides the sticker controls, captures the
 * frame's drawing cache, draws it over the original bitmap, writes the file, and then starts the
 * share screen after a three-second progress dialog.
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

public class AddTextAndStickers extends AppCompatActivity {

    ImageView userImage,btnsticker,btntext,btnnext;
    LinearLayout linearLayout;
    Button changeColor, done;
    EditText editText;
    FrameLayout frameLayout;
    /**
     * Static, so a color picked here is still used by later instances of this activity in the same
     * process.
     */
    public static int col = Color.WHITE;
    /**
     * Assigned only in addTextSticker, where it is pointed at the edit field before its text is
     * read.
     */
    public static EditText et;
    private AdView mAdView;
    AdRequest adRequest;
    Context context;
    ProgressDialog progressDialog;

    /**
     * Sticker picker strip. It switches between VISIBLE and INVISIBLE, so it keeps its layout
     * space while hidden.
     */
    private RecyclerView horizontal_recycler_view;
    private ArrayList<Integer> horizontalList;
    private HorizontalAdapter horizontalAdapter;



    /**
     * Taken from MyApplication.bitmap in onCreate, and used both for sizing the views and as the
     * bottom layer when saving. It must be set before this activity starts, because onCreate reads
     * its width and height.
     */
    Bitmap userBitmap;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_text_and_stickers);

        mAdView = findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        frameLayout = findViewById(R.id.canvas);
        userImage = findViewById(R.id.userimage);
        btnsticker = findViewById(R.id.emojis);
        btntext = findViewById(R.id.text);
        btnnext = findViewById(R.id.next);
        linearLayout = findViewById(R.id.text_editor);
        editText = findViewById(R.id.etText);
        changeColor = findViewById(R.id.changecolor);
        done = findViewById(R.id.btndone);

        horizontal_recycler_view = findViewById(R.id.horizontal_recycler_view);

        // Base context shared by the adapter, which builds StickerImageViews with it, and by
        // setAnimation, which loads the zoom animation with it.
        context = getBaseContext();

        // Drawable ids for the sticker strip, shown in insertion order. An adapter position
        // indexes straight into this list, both for display and for the sticker a tap creates.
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




        // The adapter keeps a reference to this same list, so its item count is the number of ids
        // added above.
        horizontalAdapter = new HorizontalAdapter(horizontalList,context);

        // Horizontal and not reversed, so item 0 sits at the start of the strip.
        LinearLayoutManager horizontalLayoutManager= new LinearLayoutManager(AddTextAndStickers.this, LinearLayoutManager.HORIZONTAL, false);
        horizontal_recycler_view.setLayoutManager(horizontalLayoutManager);
        horizontal_recycler_view.setAdapter(horizontalAdapter);


        btntext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the text editor; addTextSticker hides it again once the sticker is added.
                linearLayout.setVisibility(View.VISIBLE);
            }
        });

        btnsticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts as a toggle: a hidden strip is shown, and any other state (a visible strip)
                // sets it to INVISIBLE.
                if(horizontal_recycler_view.getVisibility() == View.INVISIBLE){
                    horizontal_recycler_view.setVisibility(View.VISIBLE);
                }else{
                    horizontal_recycler_view.setVisibility(View.INVISIBLE);
                }
            }
        });

        btnnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closes the sticker strip before the frame is captured and saved.
                horizontal_recycler_view.setVisibility(View.INVISIBLE);

                saveImage();

            }
        });

        // The picker opens on white, the default value of col. The picked color both previews on
        // the edit field and is stored in col for the next text sticker.
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(AddTextAndStickers.this, Color.WHITE, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {

                // Only previews the color on the edit field. The text sticker reads col, not the
                // field's color, when it is created.
                editText.setTextColor(color);
                col = color;
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {

            }
        });


        changeColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.show();
            }
        });

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                addTextSticker();
            }
        });

        // Base image handed over through a static field rather than through the intent.
        userBitmap = MyApplication.bitmap;


        // Sizes the photo view to the bitmap's exact pixel width and height and centers it. For
        // example, an 800x600 bitmap gets an 800x600 view.
        RelativeLayout.LayoutParams pms = new RelativeLayout.LayoutParams(userBitmap.getWidth(),userBitmap.getHeight());
        pms.addRule(RelativeLayout.CENTER_IN_PARENT);
        userImage.setLayoutParams(pms);
        userImage.setImageBitmap(null);
        userImage.setImageBitmap(userBitmap);

        // The frame reuses the very same LayoutParams object, so it covers exactly the photo's
        // area. Because of this, the frame's drawing cache lines up pixel for pixel when overlay
        // draws both at (0,0).
        frameLayout.setLayoutParams(userImage.getLayoutParams());

    }



    /**
     * Casts every child of the frame to StickerView. The handlers in this class add only
     * StickerImageView and StickerTextView to it. Hiding the controls first keeps the sticker
     * borders and handles out of the captured image.
     */
    private void saveImage() {
        int childCount = frameLayout.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            ((StickerView) frameLayout.getChildAt(i)).setControlsVisibility(false);
        }

        // The frame's drawing cache holds just the stickers as currently rendered. The photo
        // underneath comes from userBitmap, not from the ImageView.
        frameLayout.setDrawingCacheEnabled(true);
        frameLayout.buildDrawingCache();
        userImage.setDrawingCacheEnabled(true);
        userImage.buildDrawingCache();
        save(overlay(userBitmap, frameLayout.getDrawingCache()));
    }

    /**
     * Draws bmp2 on top of bmp1 on a new bitmap sized to the larger width and larger height of the
     * two. For example, 800x600 and 820x590 give 820x600. The new bitmap uses bmp1's config. On
     * any exception it returns null, and the caller passes that straight to save, which reports
     * the failure.
     */
    public Bitmap overlay(Bitmap bmp1, Bitmap bmp2) {
        try {
            Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth() > bmp2.getWidth() ? bmp1.getWidth() : bmp2.getWidth(), bmp1.getHeight() > bmp2.getHeight() ? bmp1.getHeight() : bmp2.getHeight(), bmp1.getConfig());
            Canvas canvas = new Canvas(bmOverlay);
            // Draw order sets the layering: bmp1 first, then bmp2 over it. With a null paint the
            // pixels are copied with default blending, so transparent parts of bmp2 let bmp1 show
            // through.
            canvas.drawBitmap(bmp1, 0, 0, null);
            canvas.drawBitmap(bmp2, 0, 0, null);
            return bmOverlay;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Writes the bitmap as a JPEG under the app's folder on external storage. On success it shows
     * a wait dialog and opens ShareActivity after three seconds. A null bitmap, meaning overlay
     * failed, or any file error gives only a toast.
     */
    private void save(Bitmap bitmapForSd) {
        if (bitmapForSd == null) {
            Toast.makeText(getApplicationContext(), "Failed to save Image!", Toast.LENGTH_SHORT).show();
            return;
        }

        FileOutputStream out = null;

        try {

            progressDialog = new ProgressDialog(AddTextAndStickers.this);
            progressDialog.setMessage("Please Wait..");
            // The folder is named by the app_name string resource. mkdirs also creates any missing
            // parent folders.
            File sdCardDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + getBaseContext().getString(R.string.app_name));
            if (!sdCardDirectory.exists()) {
                sdCardDirectory.mkdirs();
            }
            // The file name is the current time in milliseconds followed by ".jpg".
            String imageNameForSdCard = System.currentTimeMillis() +".jpg";
            File sdCardFile = new File(sdCardDirectory, imageNameForSdCard);
            out = new FileOutputStream(sdCardFile);
            // 100 is the highest JPEG quality setting. JPEG keeps no alpha channel, so the saved
            // file is fully opaque.
            bitmapForSd.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            // If compress or flush throws, the finally block closes out.
            out.close();

            // The dialog appears only after the file is fully written. If writing throws, control
            // skips to the catch blocks and the dialog is never shown.
            progressDialog.show();

            // Runs for 3000 ms, ticking every 1000 ms. onTick does nothing, so the timer only
            // delays onFinish.
            new CountDownTimer(3000,1000){

                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {

                    progressDialog.cancel();
                    // The "path" extra is built the same way as sdCardFile: the folder, a
                    // separator, then the generated file name.
                    startActivity(new Intent(AddTextAndStickers.this,ShareActivity.class).putExtra("path",sdCardDirectory+ File.separator + imageNameForSdCard));
                }
            }.start();

        }
        catch (FileNotFoundException e) {
            Toast.makeText(getApplicationContext(), "Failed to save Image!", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        } catch (IOException e) {
            Toast.makeText(getApplicationContext(), "Failed to save Image!", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        } finally {
            // After a successful write, out has already been closed above. Closing a closed stream
            // has no effect, so this only matters when the write failed midway.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }




    /**
     * Binds each drawable id from the shared list to a thumbnail. Tapping a thumbnail adds that
     * drawable to the activity's frame as a new movable sticker.
     */
    public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.MyViewHolder> {

        private List<Integer> horizontalList;
        private Context context;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;

            public MyViewHolder(View view) {
                super(view);
                imageView = view.findViewById(R.id.imgView);

            }
        }


        public HorizontalAdapter(List<Integer> horizontalList, Context context) {
            this.horizontalList = horizontalList;
            this.context = context;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false, because the RecyclerView attaches item views
            // itself.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.stickers_item_view, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            holder.imageView.setImageResource(horizontalList.get(position));

            // Plays the zoom animation only the first time a position further along the list is
            // bound; see setAnimation.
            setAnimation(holder.itemView, position);

            // A new listener is set on every bind, so a recycled holder always adds the drawable
            // for its current position. Each tap adds another StickerImageView, so repeated taps
            // stack duplicates, and then the strip is hidden.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    StickerImageView image = new StickerImageView(context);
                    image.setImageResource(horizontalList.get(position));
                    frameLayout.addView(image);
                    horizontal_recycler_view.setVisibility(View.INVISIBLE);

                }
            });
        }



        @Override
        public int getItemCount() {
            return horizontalList.size();
        }
    }

    /**
     * Highest adapter position animated so far. It starts at -1 so that position 0 animates on
     * first bind.
     */
    private int lastPosition = -1;
    /**
     * Animates only forward-moving first binds. For example, after positions 0 to 5 have been
     * shown, lastPosition is 5, so scrolling back and rebinding position 3 plays no animation,
     * while position 6 does.
     */
    private void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.zoom_enter);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }


    /**
     * Hides the editor and adds a text sticker with the field's current text and the color in col.
     * An empty field still adds a sticker. The field is not cleared, so the next sticker starts
     * with the same text.
     */
    private void addTextSticker() {

        linearLayout.setVisibility(View.INVISIBLE);

        et = editText;
        StickerTextView stickerTextView = new StickerTextView(this);
        stickerTextView.setText(et.getText().toString());
        stickerTextView.setColor(col);
        frameLayout.addView(stickerTextView);
    }


}
