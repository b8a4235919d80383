package billingapi;

import com.android.billingclient.api.BillingResult;

/**
 * Stand-in for Play Billing's BillingClientStateListener.
 */
public interface BillingListener {
    /**
     * onBillingSetupFinished.
     */
    void j(BillingResult billingResult);

    /**
     * onBillingServiceDisconnected.
     */
    void l();
}
