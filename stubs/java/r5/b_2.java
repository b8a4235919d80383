package r5;

import g5.k_2;

/**
 * Stand-in for the Mobile Ads SDK's InterstitialAdLoadCallback.
 */
public abstract class b_2 {
    /**
     * onAdFailedToLoad.
     */
    public void a(k_2 loadAdError) {
    }

    /**
     * onAdLoaded.
     */
    public void b(a_2 ad) {
    }
}
