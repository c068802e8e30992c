/* Stand-in for Play Billing (its service is not on this host: the real 7.1.1 answers BILLING_UNAVAILABLE).
 * Connecting succeeds, product details come from stubs/billing/billing-catalogue.json, and nothing
 * is ever bought: a purchase flow ends USER_CANCELED, and purchases exist only when a test adds them. */
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase {
    public static final class PurchaseState {
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }

    private final String productId;
    private final long purchaseTime;
    private final boolean autoRenewing;
    boolean acknowledged;

    /** A bought subscription of productId, made at purchaseTime (ms). */
    public Purchase(String productId, long purchaseTime, boolean autoRenewing) {
        this.productId = productId;
        this.purchaseTime = purchaseTime;
        this.autoRenewing = autoRenewing;
    }

    /**
     * Always PURCHASED here; Play Billing also reports PENDING.
     */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public boolean isAutoRenewing() {
        return autoRenewing;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    /**
     * Made here as productId, a dash and purchaseTime; Play Billing gives an opaque token issued
     * by its service.
     */
    public String getPurchaseToken() {
        return productId + "-" + purchaseTime;
    }
}
