package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import billingapi.BillingListener;
import billingapi.ProductDetailsListener;
import billingapi.PurchaseListener;
import billingapi.PurchaseQueryParams;
import billingapi.PurchaseUpdateListener;

/**
 * Stand-in for Play Billing's BillingClient. It connects at once and lists each product the app
 * asks for, with the price PRICE_AMOUNT_MICROS. It answers unpaid: the purchase flow takes no
 * payment and ends as cancelled by the user, and a purchase query finds nothing unless a test has
 * put purchases in with setPurchasesForTest. Answers come on the main thread.
 */
public class BillingClient {
    public static final long PRICE_AMOUNT_MICROS = 49_000_000_000L;

    private static final List<Purchase> testPurchases = new ArrayList<>();

    private final PurchaseUpdateListener updateListener;
    private boolean ready;

    private BillingClient(PurchaseUpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    /**
     * For tests only: the purchases that every later purchase query finds, replacing earlier
     * ones; with none, queries find nothing again.
     */
    public static void setPurchasesForTest(Purchase... purchases) {
        synchronized (testPurchases) {
            testPurchases.clear();
            testPurchases.addAll(Arrays.asList(purchases));
        }
    }

    /**
     * What the store answers a backend that checks a purchase token (the local server asks it):
     * whether it holds a purchase of productId with purchaseToken.
     */
    public static boolean holdsPurchase(String productId, String purchaseToken) {
        synchronized (testPurchases) {
            for (Purchase purchase : testPurchases) {
                if (purchase.b().contains(productId) && purchase.c().equals(purchaseToken)) return true;
            }
        }
        return false;
    }

    private static void answer(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    /**
     * newBuilder.
     */
    public static Builder d(Context context) {
        return new Builder();
    }

    /**
     * isReady.
     */
    public synchronized boolean b() {
        return ready;
    }

    /**
     * startConnection.
     */
    public void g(BillingListener listener) {
        synchronized (this) {
            // Ready at once with OK posted, unlike Play Billing, whose connection completes
            // asynchronously and can fail.
            ready = true;
        }
        answer(() -> listener.j(new BillingResult(BillingResponseCode.OK, "")));
    }

    /**
     * endConnection.
     */
    public synchronized void a() {
        ready = false;
    }

    /**
     * queryProductDetailsAsync.
     */
    public void e(QueryProductDetailsParams params, ProductDetailsListener listener) {
        // Every product asked for is found, unlike Play Billing, which returns only products that
        // exist.
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            details.add(new ProductDetails(product.productId, product.productType, PRICE_AMOUNT_MICROS));
        }
        answer(() -> listener.k(new BillingResult(BillingResponseCode.OK, ""),
                new QueryProductDetailsResult(details)));
    }

    /**
     * queryPurchasesAsync.
     */
    public void f(PurchaseQueryParams params, PurchaseListener listener) {
        // The product type in params is ignored; Play Billing lists only that type's purchases.
        List<Purchase> purchases;
        synchronized (testPurchases) {
            purchases = new ArrayList<>(testPurchases);
        }
        answer(() -> listener.e(new BillingResult(BillingResponseCode.OK, ""), purchases));
    }

    /**
     * launchBillingFlow: the flow starts and the user leaves it without paying.
     */
    public BillingResult c(Activity activity, BillingFlowParams params) {
        if (!b()) {
            return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Billing service is not connected");
        }
        answer(() -> updateListener.h(new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled"), null));
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public static class Builder {
        private PurchaseUpdateListener updateListener;

        /**
         * setListener.
         */
        public Builder c(PurchaseUpdateListener listener) {
            this.updateListener = listener;
            return this;
        }

        /**
         * enablePendingPurchases: no purchase is made here, so none is ever pending.
         */
        public Builder b(PendingPurchasesParams params) {
            return this;
        }

        /**
         * build.
         */
        public BillingClient a() {
            return new BillingClient(updateListener);
        }
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ITEM_ALREADY_OWNED = 7;
    }
}
