package app.util2;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Reads URL values from Firebase Remote Config by key.
 */
public abstract class RemoteUrls {

    public static String getWebUrl() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.k();
        // Returns the fetched or default value for the key, as Remote Config provides.
        return remoteConfig.m("webUrl");
    }

    public static String getAppwvUrl() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.k();
        return remoteConfig.m("appwvUrl");
    }
}
