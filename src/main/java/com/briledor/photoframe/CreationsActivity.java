/*
 * Lists the image files in a folder named after the app on external storage and shows each in a
 * ListView row with delete and share buttons, under a banner ad. onCreate loads the ad, then
 * getFromSdcard fills filePaths and filesNames, and only then is the adapter built from
 * filesNames. Deleting a file restarts the activity so the list is rebuilt from disk. Sharing
 * writes the row's decoded bitmap to a PNG in the cache directory and offers it through a
 * FileProvider URI.
 */
package com.briledor.photoframe;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class CreationsActivity extends AppCompatActivity {
    /**
     * Two parallel collections are kept. filePaths holds absolute paths used for decoding, and
     * filesNames holds bare names used for deletion. Both are filled in listFiles order, so index i
     * refers to the same file in each.
     */
    ArrayList<String> filePaths = new ArrayList<String>();
    File[] listFile;
    AdRequest adRequest;
    private AdView mAdView;
    private ImageAdapter imageAdapter;
    private String[] filesNames = new String[0];

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creations);
        mAdView = findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        getFromSdcard();
        ListView listView = findViewById(R.id.listView);
        ImageView emptyView = findViewById(R.id.noImage);
        // With no files the adapter count is 0, and the ListView shows the noImage view in its
        // place.
        listView.setEmptyView(emptyView);
        // The adapter keeps the array getFromSdcard assigned just before; a later reassignment of
        // the field would not reach it.
        listView.setAdapter(new ImageAdapter(this, filesNames));
    }

    /**
     * Creates the folder if it is absent so a first launch lists nothing instead of failing.
     * listFiles returns null when the directory cannot be read, and the list then stays empty.
     */
    public void getFromSdcard() {
        File file = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
        if (!file.exists()) {
            file.mkdirs();
        }
        // If the path exists but is not a directory, filesNames stays empty.
        if (file.isDirectory()) {
            listFile = file.listFiles();
            if (listFile == null) {
                listFile = new File[0];
            }
            // Example: a folder with three files gives filesNames a length of 3 and adds three
            // paths, indexes 0 to 2 in each.
            filesNames = new String[listFile.length];
            for (int i = 0; i < listFile.length; i++) {
                filePaths.add(listFile[i].getAbsolutePath());
                filesNames[i] = listFile[i].getName();
            }
        }
    }

    public class ImageAdapter extends BaseAdapter {
        private Context ctx;
        private String[] filesNames;
        private LayoutInflater mInflater;

        public ImageAdapter(Context ctx, String[] filesNames) {

            this.ctx = ctx;
            this.filesNames = filesNames;
        }

        public int getCount() {
            return filesNames.length;
        }

        public Object getItem(int position) {
            // Rows are addressed only by index, so the item and its id are both the position
            // itself.
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A row view is inflated only when no recycled one is given; its holder is stored as
            // the tag so later calls reuse the looked-up image view.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.creation_item, null);
                holder.imageview = convertView.findViewById(R.id.imgView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The file is decoded at full size on every call; decodeFile returns null for a file
            // it cannot read as an image, which leaves the row blank.
            final Bitmap myBitmap = BitmapFactory.decodeFile(filePaths.get(position));
            holder.imageview.setImageBitmap(myBitmap);
            // These views are looked up and their listeners replaced on every call, so a recycled
            // row acts on the file at the current position.
            holder.delete = convertView.findViewById(R.id.delete);
            holder.share = convertView.findViewById(R.id.share);
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rebuilds the path from the same folder getFromSdcard lists and the bare name
                    // stored for this position.
                    final File file = new File(Environment.getExternalStorageDirectory() + File.separator + getBaseContext().getString(R.string.app_name), filesNames[position]);
                    boolean deleted = file.delete();
                    // A successful delete starts a fresh copy of the activity and finishes this
                    // one, which reruns getFromSdcard; when delete returns false nothing is shown.
                    if (deleted) {
                        Toast.makeText(ctx, "Image Deleted", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(CreationsActivity.this, CreationsActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            });

            final ProgressDialog shareDialog = new ProgressDialog(CreationsActivity.this);
            holder.share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareDialog.setMessage("Please wait...");
                    shareDialog.show();
                    try {
                        // A millisecond timestamp gives each shared copy its own name in the app's
                        // external cache directory.
                        File file = new File(getExternalCacheDir(), System.currentTimeMillis() + ".png");
                        FileOutputStream fOut = new FileOutputStream(file);
                        // PNG is lossless, so the quality value of 100 does not change the output.
                        myBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                        fOut.flush();
                        fOut.close();
                        file.setReadable(true, false);
                        // The authority must match a FileProvider declared for the app whose paths
                        // cover the cache directory; otherwise getUriForFile throws and the catch
                        // below prints the error.
                        final Uri photoURI = FileProvider.getUriForFile(CreationsActivity.this, "com.briledor.photoframe.provider", file);
                        final Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra(Intent.EXTRA_STREAM, photoURI);
                        intent.putExtra(Intent.EXTRA_TEXT, "Use this app: https://play.google.com/store/apps/details?id=" + getPackageName());
                        intent.setType("*/*");
                        // The chooser opens only after 2000 ms, when onFinish dismisses the wait
                        // dialog; onTick has nothing to do.
                        new CountDownTimer(2000, 1000) {
                            public void onTick(long millisUntilFinished) {
                            }

                            public void onFinish() {
                                shareDialog.cancel();
                                startActivity(Intent.createChooser(intent, "Share image via"));
                            }
                        }.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Shared by every row of ImageAdapter; delete and share are reassigned on each getView call.
     */
    class ViewHolder {
        ImageView imageview, delete, share;
    }
}
