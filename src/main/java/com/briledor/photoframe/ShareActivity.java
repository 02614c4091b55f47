/*
 * Shows the JPEG saved by KidsTextAndStickers, whose file path arrives as the "path" intent extra.
 * The save button only reports the folder, since the file already exists. The share button
 * forwards the same path to ShareActivity2. The wallpaper button sets the device wallpaper from a
 * snapshot of the wall_image layout as currently drawn, not from the saved file.
 */
package com.briledor.photoframe;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;

public class ShareActivity extends AppCompatActivity {
    ImageView share,save,set,userImage;
    String path;
    AdRequest adRequest;
    private AdView mAdView;
    InterstitialAd interstitialAd;
    WallpaperManager wallpaperManager;
    RelativeLayout wall_image;
    DisplayMetrics displayMetrics;
    int width, height;
    Bitmap bitmap1, bitmap2;
    BitmapDrawable bitmapDrawable;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // Requires extras carrying "path"; KidsTextAndStickers.save supplies an absolute file
        // path.
        path = getIntent().getExtras().getString("path");

        share=findViewById(R.id.share);
        save=findViewById(R.id.save);
        set=findViewById(R.id.wallpaper);
        wall_image=findViewById(R.id.wall_image);

        mAdView = findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rebuilds the folder path that KidsTextAndStickers.save writes into. Nothing is
                // written here; it only shows a toast.
                String folderPath = Environment.getExternalStorageDirectory() + "/" + getBaseContext().getString(R.string.app_name);
                Toast.makeText(getApplicationContext(), "Image saved in: " + folderPath, Toast.LENGTH_LONG).show();
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ShareActivity.this, ShareActivity2.class).putExtra("path",path));
            }
        });

        set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wallpaper();
            }
        });

        userImage=findViewById(R.id.userimage);
        // The path has no URI scheme, so the parsed Uri is a bare file path.
        userImage.setImageURI(Uri.parse(path));
    }

   /**
    * The wallpaper comes from wall_image's drawing cache, at the view's on-screen size and with
    * whatever it currently shows. On IOException the stack trace is printed and no toast appears.
    */
   public void wallpaper(){
           wallpaperManager=WallpaperManager.getInstance(getApplicationContext());
           wall_image.buildDrawingCache();
           Bitmap bitmap=wall_image.getDrawingCache();

           try {
               wallpaperManager.setBitmap(bitmap);
               Toast.makeText(this, "Wallpaper set", Toast.LENGTH_SHORT).show();
           } catch (IOException e) {
               e.printStackTrace();
           }
    }
}
