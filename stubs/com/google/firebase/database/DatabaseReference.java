/*
 * Stand-in for the Firebase Realtime Database client, which is not served here: a path in the tree
 * that FirebaseDatabase read from its local JSON file.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class DatabaseReference {
    private final JSONObject root;
    private final String error;
    private final String path;

    DatabaseReference(JSONObject root, String error, String path) {
        this.root = root;
        this.error = error;
        this.path = path;
    }

    /** Hands the node at this path to the listener on the main thread, or why there is none. */
    public ValueEventListener addValueEventListener(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onCancelled(new DatabaseError(error));
                    return;
                }
                Object node = root;
                for (String key : path.split("/")) {
                    node = node instanceof JSONObject ? ((JSONObject) node).opt(key) : null;
                }
                if (node == null) {
                    listener.onCancelled(new DatabaseError("No data at " + path));
                } else {
                    listener.onDataChange(new DataSnapshot(node));
                }
            }
        });
        return listener;
    }
}
