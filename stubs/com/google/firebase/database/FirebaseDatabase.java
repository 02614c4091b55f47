/*
 * Stand-in for the Firebase Realtime Database client, which is not served here. It reads the whole
 * tree from a local JSON file: the one that the system property firebase.database names, by
 * default stubs/database.json, relative to where the app runs.
 */
package com.google.firebase.database;

public class FirebaseDatabase {
    private final String file;

    private FirebaseDatabase(String file) {
        this.file = file;
    }

    public static FirebaseDatabase getInstance() {
        return new FirebaseDatabase(System.getProperty("firebase.database", "stubs/database.json"));
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(file, path);
    }
}
