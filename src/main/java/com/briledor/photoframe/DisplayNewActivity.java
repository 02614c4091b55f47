/*
 * Shows the frame picked in the grid, loaded by Glide from MyApplication.MainImageUploadInfoList
 * at MyApplication.position, together with a photo the user picks from a gallery. The pick comes
 * back through onActivityResult, which decodes it into photo and shows it. Next renders the whole
 * photoFrame layout into MyApplication.bitmap and then starts the class that nextActivity returns,
 * which subclasses override. A photo has to be picked before Next does anything.
 */
package com.briledor.photoframe;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the frame picked in the grid over a photo that the user picks, and hands the two, flattened
 * as shown, to the sticker screen through MyApplication.bitmap.
 */
public class DisplayNewActivity extends AppCompatActivity {

    /**
     * The request code that onActivityResult matches to tell a gallery result apart from others.
     */
    static final int PICK_IMAGE = 1;
    RelativeLayout photoFrame;
    ImageView userImage, frame;
    /**
     * Stays null until a pick decodes, and Next refuses to go on while it is null.
     */
    Bitmap photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_new);

        photoFrame = findViewById(R.id.photo_frame);
        userImage = findViewById(R.id.userimage);
        frame = findViewById(R.id.frame);
        // Loads asynchronously and shows the placeholder until the image lands. The position has
        // to be a valid index into the shared list.
        Glide.with(this)
                .load(MyApplication.MainImageUploadInfoList.get(MyApplication.position).getImageURL())
                .apply(new RequestOptions().placeholder(R.drawable.placeholder))
                .into(frame);

        findViewById(R.id.gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_IMAGE);
            }
        });

        findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (photo == null) {
                    Toast.makeText(DisplayNewActivity.this, "Pick a photo first", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The bitmap takes the layout's current size, so the layout must already be
                // measured. ARGB_8888 keeps transparent parts of the frame.
                MyApplication.bitmap = Bitmap.createBitmap(photoFrame.getWidth(), photoFrame.getHeight(), Bitmap.Config.ARGB_8888);
                // Drawing the container renders its child views in their layout order into the
                // bitmap, so the result matches what is on screen.
                photoFrame.draw(new Canvas(MyApplication.bitmap));
                startActivity(new Intent(DisplayNewActivity.this, nextActivity()));
            }
        });
    }

    /** The sticker screen that the framed photo goes on to. */
    Class<?> nextActivity() {
        return AddTextAndStickers.class;
    }

    /**
     * Results that are cancelled, carry no data or have another request code are ignored, and any
     * earlier photo is kept.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            // try-with-resources closes the stream whether decoding succeeds or fails.
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                // decodeStream returns null for data it cannot decode, which leaves photo null and
                // keeps Next blocked.
                photo = BitmapFactory.decodeStream(in);
                userImage.setImageBitmap(photo);
            } catch (IOException e) {
                // A uri that cannot be opened leaves photo as it was.
                Toast.makeText(this, "Cannot open the photo", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
