package g5;

/**
 * Stand-in for the Mobile Ads SDK's OnUserEarnedRewardListener.
 */
public interface n_2 {
    /**
     * onUserEarnedReward.
     */
    void a(y5.b_2 reward);
}
