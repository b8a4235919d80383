package com.google.firebase;

import android.content.Context;

/**
 * Stand-in for FirebaseApp: holds the application context that the other Firebase stand-ins read
 * their resources and storage from, once the app has called initializeApp.
 */
public class FirebaseApp {
    private static final String DEFAULT_APP_NAME = "[DEFAULT]";
    private static final FirebaseApp instance = new FirebaseApp();
    private Context context;

    public static FirebaseApp initializeApp(Context context) {
        synchronized (instance) {
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    /**
     * Throws while initializeApp has not been called.
     */
    public static FirebaseApp getInstance() {
        instance.getApplicationContext();
        return instance;
    }

    /**
     * Throws while initializeApp has not been called.
     */
    public Context getApplicationContext() {
        synchronized (this) {
            if (context == null) {
                throw new IllegalStateException("Default FirebaseApp is not initialized");
            }
            return context;
        }
    }

    /**
     * The key this app's stored data is kept under: there is only the default app here.
     */
    public String getPersistenceKey() {
        // Firebase builds this key from the encoded app name and application id; here it is the
        // bare name.
        return DEFAULT_APP_NAME;
    }

    /**
     * Read from the string resources that the Firebase configuration makes (null where absent).
     */
    public FirebaseOptions getOptions() {
        Context context = getApplicationContext();
        return new FirebaseOptions(getString(context, "google_api_key"), getString(context, "gcm_defaultSenderId"));
    }

    private static String getString(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }
}
