/*
 * Stand-in for Firebase Storage, which is not served here. The app calls nothing on it.
 */
package com.google.firebase.storage;

public class StorageReference {
}
