/* Stand-in for Play Billing (its service is not on this host: the real 7.1.1 answers BILLING_UNAVAILABLE).
 * Connecting succeeds, product details come from stubs/billing/billing-catalogue.json, and nothing
 * is ever bought: a purchase flow ends USER_CANCELED, and purchases exist only when a test adds them. */
package com.android.billingclient.api;

import java.util.List;

/** Filled by Gson from the catalogue file. */
public class ProductDetails {
    private String productId;
    private List<SubscriptionOfferDetails> subscriptionOfferDetails;

    public String getProductId() {
        return productId;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return subscriptionOfferDetails;
    }

    public static class SubscriptionOfferDetails {
        private String offerToken;
        private PricingPhases pricingPhases;

        public String getOfferToken() {
            return offerToken;
        }

        public PricingPhases getPricingPhases() {
            return pricingPhases;
        }
    }

    public static class PricingPhases {
        private List<PricingPhase> pricingPhaseList;

        public List<PricingPhase> getPricingPhaseList() {
            return pricingPhaseList;
        }
    }

    /**
     * Only price text, micros and period are kept here; Play Billing's phase also gives currency
     * code, cycle count and recurrence mode.
     */
    public static class PricingPhase {
        private String formattedPrice;
        private long priceAmountMicros;
        private String billingPeriod;

        public String getFormattedPrice() {
            return formattedPrice;
        }

        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }

        public String getBillingPeriod() {
            return billingPeriod;
        }
    }
}
