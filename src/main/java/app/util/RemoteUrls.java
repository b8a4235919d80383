package app.util;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Reads URL strings from Firebase Remote Config. Each call returns the currently activated value;
 * nothing here fetches or activates config.
 */
public abstract class RemoteUrls {

    public static String getWebUrl() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        return remoteConfig.getString("webUrl");
    }

    public static String getAppwvUrl() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        return remoteConfig.getString("appwvUrl");
    }
}
