package app.util;

import android.app.Activity;
import android.content.Context;

import app.links.ExternalLinks;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Keeps at most one interstitial ad for the whole process and decides when it may be shown.
 * Loading works like the rewarded manager: one request at a time, and a reload once the held ad is
 * 50 minutes old. showIfReady checks the remote ads flag, skips "chapter" placements for premium
 * users, and then shows only when the full interval has passed since the last show, or when
 * showCount has reached countThreshold and the cooldown has passed. The AdCallback given to
 * showIfReady receives that ad's shown, impression and dismissed events.
 */
public class InterstitialAdManager {

    /**
     * A failure to show is not passed to the callback; the manager only drops the ad.
     */
    public interface AdCallback {
        void onShown();
        void onImpression();
        void onDismissed();
    }

    private static InterstitialAdManager instance;

    private InterstitialAd interstitialAd;
    private boolean loading = false;
    private long loadTime;

    // Interval between interstitials (seconds)
    private long intervalSeconds = 777;
    /**
     * intervalSeconds must be declared above this field so it is already set here. With 777 s,
     * 777,000 * 3 / 4 = 582,750 ms is subtracted, so the first ad can be shown about 194 s after
     * the instance is created.
     */
    private long lastShownTime = System.currentTimeMillis() - getIntervalMillis() * 3 / 4;

    /**
     * Used only by backdateLastShown.
     */
    private long delaySeconds = 390;
    private long countThreshold = 14;
    private long showCount = 0;

    private long cooldownSeconds = 240;

    private InterstitialAdManager() {
    }

    private long getIntervalMillis() {
        return intervalSeconds * 1000;
    }

    public static synchronized InterstitialAdManager getInstance() {
        if (instance == null) {
            instance = new InterstitialAdManager();
        }
        return instance;
    }

    public void backdateLastShown() {
        // With 390 s the last-show time moves 390,000 ms earlier, so the interval check passes 390
        // s sooner; repeated calls add up.
        lastShownTime -= delaySeconds * 1000; // make next ad available after back-dated interval
    }

    public long getCooldownMillis() {
        return cooldownSeconds * 1000;
    }

    public void incrementCount() {
        ++showCount;
    }

    /**
     * Loads the ad unless one is already loading or a recently loaded one is still held.
     * @param context the application context
     */
    public void loadAd(Context context) {
        if (loading) return;

        // Same staleness rule as the rewarded ad: 3,000,000 ms after the request.
        if (interstitialAd == null || (loadTime + 50 * 60 * 1000 <= System.currentTimeMillis())) {
            interstitialAd = null;
            // Clears the previous caller's callback so events from the next ad reach no one until
            // a new showIfReady call sets one.
            callback = null;
            loading = true;
            loadTime = System.currentTimeMillis();
            InterstitialAd.load(
                    context,
                    "YOUR_INTERSTITIAL_AD_UNIT_ID",
                    new com.google.android.gms.ads.AdRequest.Builder().build(),
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            interstitialAd = null;
                            loading = false;
                        }

                        @Override
                        public void onAdLoaded(InterstitialAd ad) {
                            interstitialAd = ad;
                            loading = false;

                            ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Dropping the dismissed ad makes the next showIfReady call
                                    // start a new load.
                                    interstitialAd = null;
                                    if (callback != null) {
                                        callback.onDismissed();
                                    }
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // The ad is dropped; showIfReady has already returned true to
                                    // its caller.
                                    interstitialAd = null;
                                }

                                @Override
                                public void onAdImpression() {
                                    super.onAdImpression();
                                    if (callback != null) {
                                        callback.onImpression();
                                    }
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    super.onAdShowedFullScreenContent();
                                    if (callback != null) {
                                        callback.onShown();
                                    }
                                }
                            });
                        }
                    }
            );
        }
    }

    public void setIntervalSeconds(long interval) {
        // Setters take effect on the next showIfReady check; changing the interval does not move
        // lastShownTime.
        this.intervalSeconds = interval;
    }

    public void setDelaySeconds(long delaySeconds) {
        this.delaySeconds = delaySeconds;
    }

    public void setCountThreshold(long countThreshold) {
        this.countThreshold = countThreshold;
    }

    public void setCooldownSeconds(long cooldownSeconds) {
        this.cooldownSeconds = cooldownSeconds;
    }

    /**
     * Set in showIfReady just before show and read by the content callbacks of the ad being shown.
     */
    private AdCallback callback;


    /**
     * Shows the ad if available and the placement matches the allowed rules.
     * @param activity the current activity
     * @param placement an identifier for the placement (e.g. "chapter")
     * @param callback notified about the shown ad
     * @return true if an ad was shown, false otherwise
     */
    public boolean showIfReady(Activity activity, String placement, AdCallback callback) {
        if (!ExternalLinks.getInstance().isAdsEnabled()) return false;

        if (interstitialAd != null) {
            long now = System.currentTimeMillis();

            // placement must be non-null. Premium users get no ad in the "chapter" placement but
            // can still get one in other placements.
            if (ExternalLinks.getInstance().isPremium() && placement.contentEquals("chapter")) return false;

            // Defaults: 777 s interval, threshold 14, cooldown 240 s. At 300 s since the last show
            // with showCount 14, 300 s > 240 s, so the ad shows; at 200 s with the same count, it
            // does not.
            if (now - lastShownTime >= getIntervalMillis()
                    || (showCount >= countThreshold && (now - lastShownTime) > getCooldownMillis())) {
                // The timer, the count and the callback are updated before show so the ad's events
                // go to this caller.
                lastShownTime = now;
                showCount = 0;
                this.callback = callback;
                interstitialAd.show(activity);
                return true;
            }
        } else {
            // No ad loaded yet: start loading one
            loadAd(activity.getApplicationContext());
        }
        // Also reached when an ad is held but a timing rule blocks it; the ad stays loaded for a
        // later call.
        return false;
    }
}
