package config;

/**
 * Stand-in for FirebaseRemoteConfigSettings: how often Remote Config may fetch. The stand-in fetches
 * from no backend, so it only keeps the value.
 */
public class FetchSettings {
    private final long minimumFetchIntervalSeconds;

    private FetchSettings(long minimumFetchIntervalSeconds) {
        this.minimumFetchIntervalSeconds = minimumFetchIntervalSeconds;
    }

    public static class Builder {
        private long minimumFetchIntervalSeconds;

        public Builder setMinimumFetchInterval(long seconds) {
            this.minimumFetchIntervalSeconds = seconds;
            return this;
        }

        public FetchSettings build() {
            return new FetchSettings(minimumFetchIntervalSeconds);
        }
    }
}
