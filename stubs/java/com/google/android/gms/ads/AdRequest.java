package com.google.android.gms.ads;

/**
 * Stand-in for the Mobile Ads SDK's AdRequest. The app sets no targeting, so a request carries
 * nothing.
 */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
