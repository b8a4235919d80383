package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Play Billing's Purchase. The stand-in makes none; only a test puts one in, through
 * BillingClient.setPurchasesForTest.
 */
public class Purchase {
    private final List<String> products;
    private final String purchaseToken;
    private final boolean acknowledged;

    /**
     * Play Billing's constructor parses JSON and a signature instead.
     */
    public Purchase(String productId, String purchaseToken, boolean acknowledged) {
        this.products = Collections.singletonList(productId);
        this.purchaseToken = purchaseToken;
        this.acknowledged = acknowledged;
    }

    /**
     * getProducts.
     */
    public List<String> b() {
        return products;
    }

    /**
     * getPurchaseToken.
     */
    public String c() {
        return purchaseToken;
    }

    /**
     * isAcknowledged.
     */
    public boolean e() {
        return acknowledged;
    }
}
