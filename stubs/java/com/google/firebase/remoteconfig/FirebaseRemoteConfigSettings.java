package com.google.firebase.remoteconfig;

/**
 * Stand-in for FirebaseRemoteConfigSettings: how often Remote Config may fetch. The stand-in fetches
 * from no backend, so the interval changes nothing.
 */
public class FirebaseRemoteConfigSettings {

    public static class Builder {

        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
