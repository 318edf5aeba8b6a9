// Stand-in for Firebase Realtime Database, which can't be had here: the server is a JSON document
// on this machine, named by the system property firebase.database.file
// (default stubs/sample/firebase-database.json).
package com.google.firebase.database;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }
}
