package y5;

import g5.k_2;

/**
 * Stand-in for the Mobile Ads SDK's RewardedAdLoadCallback.
 */
public abstract class d_2 {
    /**
     * onAdFailedToLoad.
     */
    public void a(k_2 loadAdError) {
    }

    /**
     * onAdLoaded.
     */
    public void b(c_2 ad) {
    }
}
