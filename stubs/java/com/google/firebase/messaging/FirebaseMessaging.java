package com.google.firebase.messaging;

import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

/**
 * Stand-in for Firebase Cloud Messaging's entry point. The registration token is made once on the
 * device and kept in its preferences, so later calls hand back the same token.
 */
public class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    /**
     * Fails while FirebaseApp.initializeApp has not been called.
     */
    public synchronized Task<String> getToken() {
        Task<String> task = new Task<>();
        try {
            SharedPreferences preferences = FirebaseApp.getInstance().getApplicationContext()
                    .getSharedPreferences("firebase_messaging", 0);
            String token = preferences.getString("token", null);
            if (token == null) {
                // FCM tokens come from its servers; this one is a random UUID.
                token = UUID.randomUUID().toString();
                preferences.edit().putString("token", token).apply();
            }
            task.setResult(token);
        } catch (IllegalStateException e) {
            task.setException(e);
        }
        return task;
    }
}
