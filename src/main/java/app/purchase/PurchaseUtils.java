package app.purchase;

import com.android.billingclient.api.Purchase;

import java.util.List;

import app.subscription.Subscription;

/**
 * Ownership checks over the server's subscription records and the store's purchases. Either list
 * may be null, which holds nothing.
 */
public abstract class PurchaseUtils {

    /**
     * A subscription to the product that is registered to the account and has not run out.
     */
    public static boolean hasSubscription(List<Subscription> subscriptions, String productId) {
        if (subscriptions == null) {
            return false;
        }
        // Expiry is in epoch seconds, so the milliseconds are divided by 1000; for example,
        // 5,000,999 ms gives 5,000 s.
        long now = System.currentTimeMillis() / 1000;
        for (Subscription subscription : subscriptions) {
            // All four must hold. productId must be non-null, and an expiry equal to now already
            // counts as ended.
            if (productId.equals(subscription.getProductId()) && subscription.getRegistered() > 0
                    && subscription.isActive() && subscription.getExpires() > now) {
                return true;
            }
        }
        return false;
    }

    /**
     * A store purchase of the product.
     */
    public static boolean hasPurchase(List<Purchase> purchases, String productId) {
        if (purchases == null) {
            return false;
        }
        for (Purchase purchase : purchases) {
            // The first purchase that matches is enough, and an empty list gives false.
            if (purchase.b().contains(productId)) {
                return true;
            }
        }
        return false;
    }
}
