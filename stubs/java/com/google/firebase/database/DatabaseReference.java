// Stand-in for Firebase's DatabaseReference: reads the node at its path from the JSON document that
// FirebaseDatabase names and answers once, on the main thread, after the call has returned.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class DatabaseReference {
    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Object node;
                try {
                    String file = System.getProperty("firebase.database.file", "stubs/sample/firebase-database.json");
                    node = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
                    for (String key : path.split("/")) {
                        if (!key.isEmpty()) {
                            node = node instanceof JSONObject ? ((JSONObject) node).opt(key) : null;
                        }
                    }
                } catch (Exception e) {
                    listener.onCancelled(new DatabaseError("cannot read the database: " + e));
                    return;
                }
                listener.onDataChange(new DataSnapshot(node));
            }
        });
    }
}
