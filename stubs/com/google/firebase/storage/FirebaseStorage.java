/*
 * Stand-in for Firebase Storage, which is not served here. The app only takes its root reference.
 */
package com.google.firebase.storage;

public class FirebaseStorage {
    public static FirebaseStorage getInstance() {
        return new FirebaseStorage();
    }

    public StorageReference getReference() {
        return new StorageReference();
    }
}
