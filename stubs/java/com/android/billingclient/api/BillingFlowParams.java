/* Stand-in for Play Billing (its service is not on this host: the real 7.1.1 answers BILLING_UNAVAILABLE).
 * Connecting succeeds, product details come from stubs/billing/billing-catalogue.json, and nothing
 * is ever bought: a purchase flow ends USER_CANCELED, and purchases exist only when a test adds them. */
package com.android.billingclient.api;

import java.util.List;

public class BillingFlowParams {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * The list is ignored here and the built params hold nothing, unlike Play Billing, which
         * keeps it for the purchase flow.
         */
        public Builder setProductDetailsParamsList(List<ProductDetailsParams> productDetailsParamsList) {
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams();
        }
    }

    public static class ProductDetailsParams {
        public static Builder newBuilder() {
            return new Builder();
        }

        public static class Builder {
            public Builder setProductDetails(ProductDetails productDetails) {
                return this;
            }

            public Builder setOfferToken(String offerToken) {
                return this;
            }

            public ProductDetailsParams build() {
                return new ProductDetailsParams();
            }
        }
    }
}
