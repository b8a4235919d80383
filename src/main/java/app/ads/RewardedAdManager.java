/*
 * Keeps at most one rewarded ad for the whole process, loads it on demand and drops it once it has
 * been shown, has failed, or has gone stale. loadAd ignores calls while a load is running and only
 * reloads when no ad is held or the held one is at least 50 minutes old. show displays the ad only
 * when the remote ads flag is on and an ad is held; otherwise it starts a load so a later call can
 * succeed. The ad state is written from the ads SDK callbacks. count is a separate counter that
 * callers increment and read.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;

import app.links.ExternalLinks;

import com.google.android.gms.ads.AdRequest;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class RewardedAdManager {

    public interface RewardCallback {
    }

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static RewardedAdManager instance;

    private RewardedAd rewardedAd;
    /**
     * True from the moment a load request is sent until either load callback runs; while it is
     * true, further loadAd calls return at once.
     */
    private boolean loading = false;
    /**
     * Wall-clock milliseconds when the latest load was requested, not when it finished; the
     * 50-minute staleness check counts from here.
     */
    private long loadTime;

    /**
     * Never reset in this class; callers manage its meaning through incrementCount and getCount.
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

    public boolean isAdReady() {
        boolean adsEnabled = ExternalLinks.getInstance().isAdsEnabled();
        // Both conditions are needed: a held ad is not shown when the remote ads flag is off.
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
        if (loading) return;

        // 50 * 60 * 1000 = 3,000,000 ms. With loadTime = T, a held ad is replaced by any call at T
        // + 3,000,000 or later; earlier calls keep it.
        if (rewardedAd == null || (loadTime + 50 * 60 * 1000 <= System.currentTimeMillis())) {
            loading = true;
            // Drops the old ad before the request so isAdReady reports false until the new one
            // arrives, and a stale ad cannot be shown meanwhile.
            rewardedAd = null;
            loadTime = System.currentTimeMillis();
            RewardedAd.load(
                    context,
                    "YOUR_REWARDED_AD_UNIT_ID",
                    new AdRequest.Builder().build(),
                    new RewardedAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            loading = false;
                            // Clearing loading here lets the next loadAd or show call try again.
                            rewardedAd = null;
                        }

                        @Override
                        public void onAdLoaded(RewardedAd ad) {
                            super.onAdLoaded(ad);
                            loading = false;
                            rewardedAd = ad;
                            // The content callback is attached when the ad loads, so every ad this
                            // manager holds clears itself after it is dismissed or fails to show.
                            ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdClicked() {
                                    super.onAdClicked();
                                }

                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    super.onAdDismissedFullScreenContent();
                                    // A shown rewarded ad is not reused; clearing it makes the
                                    // next show call start a fresh load.
                                    rewardedAd = null;
                                }

                                @Override
                                public void onAdImpression() {
                                    super.onAdImpression();
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    super.onAdShowedFullScreenContent();
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    super.onAdFailedToShowFullScreenContent(adError);
                                    // A failed show also discards the ad, so the next show call
                                    // loads a new one.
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
        // Reads the value from Firebase Remote Config; nothing here fetches or activates new
        // values.
        return FirebaseRemoteConfig.getInstance().getBoolean("rewardAdEnabled");
    }

    /**
     * Shows the rewarded ad if available, otherwise starts loading one when ads are enabled.
     * @param activity the current activity
     * @param callback the reward callback
     * @param onUserEarned the listener passed to the ad when it is shown
     * @return true if an ad was shown, false otherwise
     */
    public boolean show(Activity activity, RewardCallback callback,
            OnUserEarnedRewardListener onUserEarned) {
        if (isAdReady()) {
            // The reward is reported through onUserEarned; the ad reference stays set until the
            // dismiss or show-failure callback clears it.
            rewardedAd.show(activity, onUserEarned);
            return true;
        } else {
            if (ExternalLinks.getInstance().isAdsEnabled()) {
                // The application context is used for the load so the request does not hold on to
                // the activity.
                loadAd(activity.getApplicationContext());
            }
            return false;
        }
    }
}
