package core;

import android.content.Context;

/**
 * Stand-in for FirebaseApp: holds the application context that the other Firebase stand-ins read
 * their resources and storage from, once the app has called init.
 */
public class AppInstance {
    private static final String DEFAULT_APP_NAME = "[DEFAULT]";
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

    public Context getContext() {
        return getApplicationContext();
    }

    /**
     * The key this app's stored data is kept under: there is only the default app here.
     */
    public String getPersistenceKey() {
        return DEFAULT_APP_NAME;
    }

    /**
     * Read from the string resources that the Firebase configuration makes (null where absent).
     */
    public Options getOptions() {
        Context context = getApplicationContext();
        return new Options(getString(context, "google_api_key"), getString(context, "gcm_defaultSenderId"));
    }

    private static String getString(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }

    /**
     * Stand-in for FirebaseOptions: the API key and the project number (sender id) of the app.
     */
    public static final class Options {
        private final String apiKey;
        private final String projectNumber;

        Options(String apiKey, String projectNumber) {
            this.apiKey = apiKey;
            this.projectNumber = projectNumber;
        }

        public String getApiKey() {
            return apiKey;
        }

        public String getProjectNumber() {
            return projectNumber;
        }
    }
}
