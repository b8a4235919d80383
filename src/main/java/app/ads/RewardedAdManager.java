package app.ads;

import android.app.Activity;
import android.content.Context;

import app.links.ExternalLinks;

import com.google.android.gms.ads.AdRequest;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import g5.a_2;
import g5.j_2;
import g5.k_2;
import g5.n_2;

import y5.c_2;
import y5.d_2;

/**
 * Holds at most one rewarded ad and reloads it when it is missing or older than 50 minutes.
 */
public class RewardedAdManager {

    public interface RewardCallback {
    }

    private static RewardedAdManager instance;

    private c_2 rewardedAd;
    private boolean loading = false;
    private long loadTime;

    /**
     * Counter kept only in memory; it restarts at zero with each process.
     */
    private long count = 0;

    private RewardedAdManager() {
    }

    public static RewardedAdManager getInstance() {
        if (instance == null) {
            instance = new RewardedAdManager();
        }
        return instance;
    }

    /**
     * Returns false when ads are disabled even if an ad is already held.
     */
    public boolean isAdReady() {
        boolean adsEnabled = ExternalLinks.getInstance().isAdsEnabled();
        return adsEnabled && rewardedAd != null;
    }

    public long getCount() {
        return count;
    }

    public void incrementCount() {
        ++count;
    }

    /**
     * Preloads a rewarded ad unless one is already loading or a recently loaded one is still held.
     * @param context the application context
     */
    public void loadAd(Context context) {
        // Prevents a second concurrent load request while the first callback is pending.
        if (loading) return;

        // 50 * 60 * 1000 = 3,000,000 ms, so a held ad older than 50 minutes is discarded and
        // reloaded.
        if (rewardedAd == null || (loadTime + 50 * 60 * 1000 <= System.currentTimeMillis())) {
            loading = true;
            // Cleared before the request so isAdReady reports false while loading.
            rewardedAd = null;
            // Stamped at request time, not at load completion, so the 50-minute age includes load
            // latency.
            loadTime = System.currentTimeMillis();
            c_2.b(
                    context,
                    "YOUR_REWARDED_AD_UNIT_ID",
                    new AdRequest.Builder().build(),
                    new d_2() {
                        @Override
                        public void a(k_2 loadAdError) {
                            super.a(loadAdError);
                            loading = false;
                            rewardedAd = null;
                        }

                        @Override
                        public void b(c_2 ad) {
                            super.b(ad);
                            loading = false;
                            rewardedAd = ad;
                            ad.c(new j_2() {
                                @Override
                                public void a() {
                                    super.a();
                                }

                                @Override
                                public void b() {
                                    super.b();
                                    // Dismissal consumes the ad; the next show call triggers a
                                    // fresh load.
                                    rewardedAd = null;
                                }

                                @Override
                                public void d() {
                                    super.d();
                                }

                                @Override
                                public void e() {
                                    super.e();
                                }

                                @Override
                                public void c(a_2 adError) {
                                    super.c(adError);
                                    // A failed show also drops the ad so it is not reused.
                                    rewardedAd = null;
                                }
                            });
                        }
                    }
            );
        }
    }

    /**
     * Determines if the rewarded ad feature is enabled.
     * @return true if enabled, false otherwise
     */
    public boolean isRewardAdEnabled() {
        return FirebaseRemoteConfig.getInstance().getBoolean("rewardAdEnabled");
    }

    /**
     * Shows the rewarded ad if available, otherwise starts loading one when ads are enabled.
     * @param activity the current activity
     * @param callback the reward callback
     * @param onUserEarned the listener passed to the ad when it is shown
     * @return true if an ad was shown, false otherwise
     */
    public boolean show(Activity activity, RewardCallback callback, n_2 onUserEarned) {
        // The reward callback is unused; the reward is delivered only through onUserEarned.
        if (isAdReady()) {
            rewardedAd.d(activity, onUserEarned);
            return true;
        } else {
            if (ExternalLinks.getInstance().isAdsEnabled()) {
                loadAd(activity.getApplicationContext());
            }
            return false;
        }
    }
}
