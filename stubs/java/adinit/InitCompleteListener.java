package adinit;

/**
 * Stand-in for the Mobile Ads SDK's OnInitializationCompleteListener.
 */
public interface InitCompleteListener {
    void onInitComplete(InitStatus status);
}
