package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Play Billing's ProductDetails. A subscription has one offer, with no tags, whose
 * one pricing phase has the price given.
 */
public class ProductDetails {
    private final String productId;
    private final String productType;
    private final List<SubscriptionOfferDetails> offers;

    ProductDetails(String productId, String productType, long priceAmountMicros) {
        this.productId = productId;
        this.productType = productType;
        // The offer token is built from the product id, whereas Play Billing's offer token is an
        // opaque string that comes from the store with the queried details.
        this.offers = "subs".equals(productType)
                ? Collections.singletonList(new SubscriptionOfferDetails("offer-" + productId, priceAmountMicros))
                : null;
    }

    /**
     * getProductId.
     */
    public String d() {
        return productId;
    }

    /**
     * getProductType.
     */
    public String e() {
        return productType;
    }

    /**
     * getSubscriptionOfferDetails: null for a product that is not a subscription.
     */
    public List<SubscriptionOfferDetails> f() {
        return offers;
    }

    public static class SubscriptionOfferDetails {
        private final String offerToken;
        private final PricingPhases pricingPhases;

        SubscriptionOfferDetails(String offerToken, long priceAmountMicros) {
            this.offerToken = offerToken;
            this.pricingPhases = new PricingPhases(Collections.singletonList(new PricingPhase(priceAmountMicros)));
        }

        /**
         * getOfferTags.
         */
        public List<String> a() {
            return Collections.emptyList();
        }

        /**
         * getOfferToken.
         */
        public String b() {
            return offerToken;
        }

        /**
         * getPricingPhases.
         */
        public PricingPhases c() {
            return pricingPhases;
        }
    }

    public static class PricingPhases {
        private final List<PricingPhase> pricingPhaseList;

        PricingPhases(List<PricingPhase> pricingPhaseList) {
            this.pricingPhaseList = pricingPhaseList;
        }

        /**
         * getPricingPhaseList.
         */
        public List<PricingPhase> a() {
            return pricingPhaseList;
        }
    }

    /**
     * Only the price in micros is kept; Play Billing's pricing phase also gives the formatted
     * price, the currency code and the billing period.
     */
    public static class PricingPhase {
        private final long priceAmountMicros;

        PricingPhase(long priceAmountMicros) {
            this.priceAmountMicros = priceAmountMicros;
        }

        /**
         * getPriceAmountMicros.
         */
        public long b() {
            return priceAmountMicros;
        }
    }
}
