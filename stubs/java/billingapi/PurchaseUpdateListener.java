package billingapi;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Stand-in for Play Billing's PurchasesUpdatedListener.
 */
public interface PurchaseUpdateListener {
    /**
     * onPurchasesUpdated.
     */
    void h(BillingResult billingResult, List<Purchase> purchases);
}
