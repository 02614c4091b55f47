package com.briledor.photoframe;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;

import java.io.File;

/**
 * Sends the picture at the "path" extra to another app through the chooser, then finishes. It has
 * no layout.
 */
public class ShareActivity2 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "path" extra is required; new File(null) throws.
        File file = new File(getIntent().getStringExtra("path"));
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The authority must match the app's declared FileProvider, and the file must lie under
        // one of its roots, or getUriForFile throws.
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "com.briledor.photoframe.provider", file));
        intent.setType("image/jpeg");
        // Lets the chosen app read the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "Share image via"));
        // Finishing at once leaves only the chooser on screen.
        finish();
    }
}
