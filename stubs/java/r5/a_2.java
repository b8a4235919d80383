package r5;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

import g5.j_2;

/**
 * Stand-in for the Mobile Ads SDK's InterstitialAd: a placeholder that loads with no network.
 * Showing it tells the full screen callback that the ad showed, made an impression and was
 * dismissed, on the main thread.
 */
public class a_2 {
    private j_2 callback;

    /**
     * load.
     */
    public static void b(Context context, String adUnitId, AdRequest request, b_2 loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.b(new a_2()));
    }

    /**
     * setFullScreenContentCallback.
     */
    public void c(j_2 callback) {
        this.callback = callback;
    }

    /**
     * show.
     */
    public void e(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.e();
                callback.d();
                callback.b();
            }
        });
    }
}
