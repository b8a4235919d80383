package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowMetrics;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Sizes and creates anchored adaptive banner ads. getAdSize turns the window width in pixels into
 * density-independent pixels and asks the ads SDK for a banner size for the current orientation;
 * createBannerAd puts a new banner in the given container and starts its load.
 */
public abstract class BannerAds {

    public static AdSize getAdSize(Activity activity) {
        // Determine the screen width to use for the ad width.
        DisplayMetrics display = activity.getResources().getDisplayMetrics();
        // Starting width for devices below Android 11: the full display width.
        float adWidthPixels = display.widthPixels;


        // On Android 11 and later, use the current window bounds instead.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            WindowManager windowManager = activity.getWindowManager();
            WindowMetrics windowMetrics = windowManager.getCurrentWindowMetrics();
            Rect bounds = windowMetrics.getBounds();
            // Window bounds follow the app window, so split-screen and similar modes give a
            // narrower banner than the full display.
            adWidthPixels = bounds.width();
        }
        float density = display.density;
        // Width in dp, truncated: for example 1080 px at density 2.75 gives 392.7, stored as 392.
        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    public static AdView createBannerAd(Context context, ViewGroup parentView, String adUnitId, AdSize adSize) {
        AdView bannerAd = new AdView(context);
        bannerAd.setAdUnitId(adUnitId);
        bannerAd.setAdSize(adSize);

        // Any earlier children are removed first, so the container holds only this banner.
        parentView.removeAllViews();
        parentView.addView(bannerAd);

        AdRequest adRequest = new AdRequest.Builder().build();
        // The request is sent after the view is attached; the returned AdView lets the caller
        // manage its lifecycle.
        bannerAd.loadAd(adRequest);

        return bannerAd;
    }
}
