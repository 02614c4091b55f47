/*
 * Stand-in for the Firebase Realtime Database client, which is not served here: a path in the tree
 * of the local JSON file that FirebaseDatabase names.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class DatabaseReference {
    private final String file;
    private final String path;

    DatabaseReference(String file, String path) {
        this.file = file;
        this.path = path;
    }

    /** Reads the file and hands the node at this path to the listener on the main thread, or why there is none. */
    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Object node;
                try {
                    node = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
                } catch (IOException | JSONException e) {
                    listener.onCancelled(new DatabaseError("Cannot read the database " + file + ": " + e));
                    return;
                }
                for (String key : path.split("/")) {
                    node = node instanceof JSONObject ? ((JSONObject) node).opt(key) : null;
                }
                // Missing data goes to onCancelled here, whereas Firebase calls onDataChange with
                // a snapshot holding no value.
                if (node == null) {
                    listener.onCancelled(new DatabaseError("No data at " + path + " in " + file));
                } else {
                    listener.onDataChange(new DataSnapshot(node));
                }
            }
        });
        return listener;
    }
}
