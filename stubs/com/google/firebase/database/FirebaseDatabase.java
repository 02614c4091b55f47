/*
 * Stand-in for the Firebase Realtime Database client, which is not served here. It reads the whole
 * tree from a local JSON file: the one that the system property firebase.database names, by
 * default stubs/database.json, relative to where the app runs.
 */
package com.google.firebase.database;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class FirebaseDatabase {
    private final JSONObject root;
    private final String error;

    private FirebaseDatabase(JSONObject root, String error) {
        this.root = root;
        this.error = error;
    }

    public static FirebaseDatabase getInstance() {
        String file = System.getProperty("firebase.database", "stubs/database.json");
        try {
            return new FirebaseDatabase(new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)), null);
        } catch (IOException | JSONException e) {
            return new FirebaseDatabase(null, "Cannot read the database " + file + ": " + e);
        }
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(root, error, path);
    }
}
