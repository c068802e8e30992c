/*
 * Asks Google Play Billing for the user's subscription purchases and brings PremiumManager's
 * stored state in line with what it finds. verifySubscription reuses a ready client, or builds and
 * connects a new one first; either path ends in performVerification. That method picks the newest
 * purchased auto-renewing match, falling back to the newest non-renewing one. A match sets the
 * canceled flag and forces premium to true, and no match clears the stored subscription keys. A
 * failed setup or query reports an error and leaves stored state as it was, and the billingClient
 * field is shared across calls until cleanup ends the connection.
 */
package com.selneza;

import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.List;

/**
 * Verifies subscription status by querying Google Play Billing
 * and updates the premium status accordingly.
 */
public class SubscriptionVerifier {
    private static final String TAG = "SubscriptionVerifier";
    
    // Product IDs - must match your Google Play Console setup
    private static final String PRODUCT_ID_MONTHLY = "one_month";
    /**
     * Purchases are matched only against these two product IDs; any other purchased subscription
     * is ignored and counts as no subscription.
     */
    private static final String PRODUCT_ID_YEARLY = "quarterly_plan";
    
    private final Context context;
    private final PremiumManager premiumManager;
    /**
     * Null until the first verification and again after cleanup; a new client is assigned whenever
     * verifySubscription finds it missing or not ready.
     */
    private BillingClient billingClient;
    
    /**
     * onVerificationComplete reports the outcome after stored state has been updated;
     * onVerificationFailed carries a readable message and comes with no state change.
     */
    public interface VerificationCallback {
        void onVerificationComplete(boolean hasActiveSubscription);
        void onVerificationFailed(String error);
    }
    
    public SubscriptionVerifier(Context context) {
        this.context = context.getApplicationContext();
        // PremiumManager is a singleton, so this verifier writes to the same cached premium state
        // the rest of the app reads.
        this.premiumManager = PremiumManager.getInstance(context);
    }
    
    /**
     * Verify subscription status with Google Play Billing
     */
    public void verifySubscription(VerificationCallback callback) {
        Log.d(TAG, "Starting subscription verification");
        
        // The purchase query runs only on a connected client; otherwise it waits until a new
        // connection reports success.
        if (billingClient != null && billingClient.isReady()) {
            performVerification(callback);
        } else {
            initializeBillingClient(callback);
        }
    }
    
    private void initializeBillingClient(VerificationCallback callback) {
        // Purchase updates from this listener are ignored; only the query in performVerification
        // reads purchases.
        billingClient = BillingClient.newBuilder(context)
                .setListener((billingResult, list) -> {
                    // This listener is required but we handle purchases separately
                })
                .enablePendingPurchases()
                .build();
        
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.d(TAG, "BillingClient connected for verification");
                    performVerification(callback);
                } else {
                    Log.e(TAG, "BillingClient setup failed: " + billingResult.getDebugMessage());
                    // Setup failure leaves PremiumManager untouched, so the stored premium status
                    // survives a connection problem.
                    callback.onVerificationFailed("Failed to connect to billing service");
                }
            }
            
            @Override
            public void onBillingServiceDisconnected() {
                // A disconnect only logs; it neither retries nor calls the callback, so a caller
                // waiting on this path gets no result.
                Log.w(TAG, "Billing service disconnected during verification");
            }
        });
    }
    
    private void performVerification(VerificationCallback callback) {
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.SUBS)
                .build();
        
        // Only subscription-type purchases are returned; one-time products are not part of this
        // query.
        billingClient.queryPurchasesAsync(params, (billingResult, purchases) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                Log.d(TAG, "Verification query complete. Found " + purchases.size() + " purchase(s)");
                
                // Handle auto-renewing and non-auto-renewing subscriptions
                Purchase activeAutoRenewingPurchase = null;
                Purchase activeNonRenewingPurchase = null;
                
                // Check each purchase - support both auto-renewing and non-auto-renewing
                for (Purchase purchase : purchases) {
                    Log.d(TAG, "Purchase state: " + purchase.getPurchaseState() + 
                              ", Products: " + purchase.getProducts() +
                              ", Auto-renewing: " + purchase.isAutoRenewing() +
                              ", Purchase time: " + purchase.getPurchaseTime());
                    
                    // Purchases in any other state, such as pending, are skipped and do not grant
                    // premium.
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        List<String> productIds = purchase.getProducts();
                        
                        // Check if this is our subscription
                        if (productIds.contains(PRODUCT_ID_YEARLY) || productIds.contains(PRODUCT_ID_MONTHLY)) {
                            // Within each group the latest purchase time wins: with two
                            // auto-renewing matches at times 100 and 200, the one at 200 is kept.
                            if (purchase.isAutoRenewing()) {
                                // Prefer auto-renewing subscriptions
                                if (activeAutoRenewingPurchase == null || 
                                    purchase.getPurchaseTime() > activeAutoRenewingPurchase.getPurchaseTime()) {
                                    activeAutoRenewingPurchase = purchase;
                                    Log.d(TAG, "Active subscription verified: " + productIds.get(0));
                                }
                            } else {
                                // Keep track of non-auto-renewing subscriptions as backup
                                if (activeNonRenewingPurchase == null || 
                                    purchase.getPurchaseTime() > activeNonRenewingPurchase.getPurchaseTime()) {
                                    activeNonRenewingPurchase = purchase;
                                    Log.d(TAG, "Non-auto-renewing subscription found: " + productIds.get(0));
                                }
                            }
                        }
                    }
                }
                
                // Determine which subscription to use
                Purchase activePurchase = null;
                // Any auto-renewing match outranks every non-renewing one, even a newer
                // non-renewing purchase.
                if (activeAutoRenewingPurchase != null) {
                    Log.d(TAG, "Using active subscription: " + activeAutoRenewingPurchase.getProducts().get(0));
                    activePurchase = activeAutoRenewingPurchase;
                } else if (activeNonRenewingPurchase != null) {
                    Log.d(TAG, "Using non-auto-renewing subscription: " + activeNonRenewingPurchase.getProducts().get(0));
                    activePurchase = activeNonRenewingPurchase;
                }
                
                if (activePurchase != null) {
                    // Check if subscription is canceled but still active
                    boolean isCanceled = !activePurchase.isAutoRenewing();
                    premiumManager.setSubscriptionCanceled(isCanceled);
                    
                    Log.d(TAG, "Subscription found - maintaining premium access (Auto-renewing: " + 
                              activePurchase.isAutoRenewing() + ")");
                    
                    // Ensure premium status is true (in case it was false)
                    if (!premiumManager.isPremium()) {
                        // setPremiumStatus updates both the stored flag and the cache; type, dates
                        // and token are left as they were.
                        premiumManager.setPremiumStatus(true);
                        Log.w(TAG, "Premium status was false but subscription found - correcting");
                    }
                    
                    callback.onVerificationComplete(true);
                } else {
                    // No active subscription - downgrade access
                    Log.d(TAG, "No subscription found - downgrading access");
                    // clearSubscription removes all six stored keys and sets the cached status to
                    // false, so isPremium returns false afterward.
                    premiumManager.clearSubscription();
                    
                    callback.onVerificationComplete(false);
                }
            } else {
                Log.e(TAG, "Verification query failed: " + billingResult.getDebugMessage());
                // A failed query also leaves stored state unchanged.
                callback.onVerificationFailed("Failed to query subscriptions: " + billingResult.getDebugMessage());
            }
        });
    }
    
    public void cleanup() {
        if (billingClient != null) {
            // Nulling the field after ending the connection makes the next verifySubscription
            // build and connect a fresh client.
            billingClient.endConnection();
            billingClient = null;
        }
    }
}
