package billingapi;

/**
 * Stand-in for Play Billing's QueryPurchasesParams: the product type whose purchases to list.
 */
public class PurchaseQueryParams {
    final String productType;

    private PurchaseQueryParams(String productType) {
        this.productType = productType;
    }

    /**
     * newBuilder.
     */
    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        private String productType;

        /**
         * setProductType.
         */
        public Builder b(String productType) {
            this.productType = productType;
            return this;
        }

        /**
         * build.
         */
        public PurchaseQueryParams a() {
            return new PurchaseQueryParams(productType);
        }
    }
}
