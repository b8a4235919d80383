package billingapi;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Stand-in for Play Billing's PurchasesResponseListener.
 */
public interface PurchaseListener {
    /**
     * onQueryPurchasesResponse.
     */
    void e(BillingResult billingResult, List<Purchase> purchases);
}
