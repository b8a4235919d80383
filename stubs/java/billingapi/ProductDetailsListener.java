package billingapi;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryProductDetailsResult;

/**
 * Stand-in for Play Billing's ProductDetailsResponseListener.
 */
public interface ProductDetailsListener {
    /**
     * onProductDetailsResponse.
     */
    void k(BillingResult billingResult, QueryProductDetailsResult productDetailsResult);
}
