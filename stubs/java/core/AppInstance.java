package core;

import android.content.Context;

/**
 * Stand-in for FirebaseApp: holds the application context that the other Firebase stand-ins read
 * their resources and storage from, once the app has called init.
 */
public class AppInstance {
    private static final AppInstance instance = new AppInstance();
    private Context context;

    public static AppInstance init(Context context) {
        synchronized (instance) {
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    /**
     * Throws while init has not been called.
     */
    public static Context getApplicationContext() {
        synchronized (instance) {
            if (instance.context == null) {
                throw new IllegalStateException("Default FirebaseApp is not initialized");
            }
            return instance.context;
        }
    }
}
