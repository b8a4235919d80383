package com.android.billingclient.api;

/**
 * Stand-in for Play Billing's PendingPurchasesParams. No purchase is ever made here, so none is
 * pending and the setting changes nothing.
 */
public class PendingPurchasesParams {

    /**
     * newBuilder.
     */
    public static Builder c() {
        return new Builder();
    }

    public static class Builder {
        /**
         * enableOneTimeProducts.
         */
        public Builder b() {
            return this;
        }

        /**
         * build.
         */
        public PendingPurchasesParams a() {
            return new PendingPurchasesParams();
        }
    }
}
