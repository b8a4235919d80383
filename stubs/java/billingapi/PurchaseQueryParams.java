package billingapi;

/**
 * Stand-in for Play Billing's QueryPurchasesParams: the product type whose purchases to list. The
 * app has only subscriptions, so a query lists every purchase and reads none of it.
 */
public class PurchaseQueryParams {

    /**
     * newBuilder.
     */
    public static Builder a() {
        return new Builder();
    }

    public static class Builder {

        /**
         * setProductType.
         */
        public Builder b(String productType) {
            return this;
        }

        /**
         * build.
         */
        public PurchaseQueryParams a() {
            return new PurchaseQueryParams();
        }
    }
}
