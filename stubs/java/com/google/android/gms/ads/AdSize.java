package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the Mobile Ads SDK's AdSize, in dp.
 */
public class AdSize {
    final int height;

    private AdSize(int height) {
        this.height = height;
    }

    /**
     * A banner 50 dp high; the banner view fills its width.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // The width is ignored, unlike the real adaptive size.
        return new AdSize(50);
    }
}
