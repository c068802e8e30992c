/* Stand-in for Play Billing (its service is not on this host: the real 7.1.1 answers BILLING_UNAVAILABLE).
 * Connecting succeeds, product details come from stubs/billing/billing-catalogue.json, and nothing
 * is ever bought: a purchase flow ends USER_CANCELED, and purchases exist only when a test adds them. */
package com.android.billingclient.api;

public class BillingResult {
    private final int responseCode;
    private final String debugMessage;

    public BillingResult(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }
}
