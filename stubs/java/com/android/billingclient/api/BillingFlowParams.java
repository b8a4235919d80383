/*
 * Every setter here ignores its argument and each build returns an empty object, unlike Play
 * Billing, whose builders keep the products, offer token and old purchase for the purchase flow.
 */
package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for Play Billing's BillingFlowParams: what the purchase flow would buy, and the old
 * purchase it would replace. The flow here takes no payment, so it reads none of it.
 */
public class BillingFlowParams {

    /**
     * newBuilder.
     */
    public static Builder a() {
        return new Builder();
    }

    public static class Builder {

        public Builder setProductDetailsParamsList(List<ProductDetailsParams> productDetailsParamsList) {
            return this;
        }

        public Builder setSubscriptionUpdateParams(SubscriptionUpdateParams subscriptionUpdateParams) {
            return this;
        }

        /**
         * build.
         */
        public BillingFlowParams a() {
            return new BillingFlowParams();
        }
    }

    public static class ProductDetailsParams {

        /**
         * newBuilder.
         */
        public static Builder a() {
            return new Builder();
        }

        public static class Builder {

            public Builder setProductDetails(ProductDetails productDetails) {
                return this;
            }

            public Builder setOfferToken(String offerToken) {
                return this;
            }

            /**
             * build.
             */
            public ProductDetailsParams a() {
                return new ProductDetailsParams();
            }
        }
    }

    public static class SubscriptionUpdateParams {

        /**
         * newBuilder.
         */
        public static Builder a() {
            return new Builder();
        }

        public static class Builder {

            /**
             * setOldPurchaseToken.
             */
            public Builder b(String oldPurchaseToken) {
                return this;
            }

            /**
             * setSubscriptionReplacementMode.
             */
            public Builder d(int replacementMode) {
                return this;
            }

            /**
             * build.
             */
            public SubscriptionUpdateParams a() {
                return new SubscriptionUpdateParams();
            }
        }
    }
}
