package com.google.android.gms.ads;

/**
 * Stand-in for the Mobile Ads SDK's VideoOptions: how an ad's video plays. Placeholder ads have no
 * video, so the options change nothing.
 */
public class VideoOptions {

    public static class Builder {

        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
