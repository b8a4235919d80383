package y5;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

import g5.j_2;
import g5.n_2;

/**
 * Stand-in for the Mobile Ads SDK's RewardedAd: a placeholder that loads with no network. Showing
 * it tells the full screen callback that the ad showed and made an impression, grants the reward
 * item, then tells it that the ad was dismissed; all on the main thread.
 */
public class c_2 {
    private j_2 callback;

    /**
     * load.
     */
    public static void b(Context context, String adUnitId, AdRequest request, d_2 loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.b(new c_2()));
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
    public void d(Activity activity, n_2 rewardListener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.e();
                callback.d();
            }
            rewardListener.a(new b_2());
            if (callback != null) {
                callback.b();
            }
        });
    }
}
