package config;

/**
 * Stand-in for FirebaseRemoteConfigSettings: how often Remote Config may fetch. The stand-in fetches
 * from no backend, so the interval changes nothing.
 */
public class FetchSettings {

    public static class Builder {

        public Builder setMinimumFetchInterval(long seconds) {
            return this;
        }

        public FetchSettings build() {
            return new FetchSettings();
        }
    }
}
