package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the Mobile Ads SDK's AdSize, in dp.
 */
public class AdSize {
    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * getCurrentOrientationAnchoredAdaptiveBannerAdSize: a banner as wide as asked, 50 dp high.
     */
    public static AdSize a(Context context, int width) {
        return new AdSize(width, 50);
    }
}
