package g5;

/**
 * Stand-in for the Mobile Ads SDK's FullScreenContentCallback, told what happens while a full
 * screen ad shows.
 */
public abstract class j_2 {
    /**
     * onAdClicked.
     */
    public void a() {
    }

    /**
     * onAdDismissedFullScreenContent.
     */
    public void b() {
    }

    /**
     * onAdFailedToShowFullScreenContent.
     */
    public void c(a_2 adError) {
    }

    /**
     * onAdImpression.
     */
    public void d() {
    }

    /**
     * onAdShowedFullScreenContent.
     */
    public void e() {
    }
}
