/* Stand-in for Play Billing (its service is not on this host: the real 7.1.1 answers BILLING_UNAVAILABLE).
 * Connecting succeeds, product details come from stubs/billing/billing-catalogue.json, and nothing
 * is ever bought: a purchase flow ends USER_CANCELED, and purchases exist only when a test adds them. */
package com.android.billingclient.api;

import java.util.List;

public class QueryProductDetailsParams {
    private final List<Product> productList;

    private QueryProductDetailsParams(List<Product> productList) {
        this.productList = productList;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public List<Product> getProductList() {
        return productList;
    }

    public static class Builder {
        private List<Product> productList;

        public Builder setProductList(List<Product> productList) {
            this.productList = productList;
            return this;
        }

        public QueryProductDetailsParams build() {
            return new QueryProductDetailsParams(productList);
        }
    }

    public static class Product {
        private final String productId;

        private Product(String productId) {
            this.productId = productId;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public String getProductId() {
            return productId;
        }

        public static class Builder {
            private String productId;

            public Builder setProductId(String productId) {
                this.productId = productId;
                return this;
            }

            /**
             * The type is dropped here, so a product is matched by id alone; Play Billing keeps
             * the type with the product.
             */
            public Builder setProductType(String productType) {
                return this;
            }

            public Product build() {
                return new Product(productId);
            }
        }
    }
}
