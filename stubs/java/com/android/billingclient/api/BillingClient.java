/* Stand-in for Play Billing (its service is not on this host: the real 7.1.1 answers BILLING_UNAVAILABLE).
 * Connecting succeeds, product details come from stubs/billing/billing-catalogue.json, and nothing
 * is ever bought: a purchase flow ends USER_CANCELED, and purchases exist only when a test adds them. */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
    }

    public static final class ProductType {
        public static final String SUBS = "subs";
    }

    private static final List<Purchase> purchases = new ArrayList<>();

    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored here, while Play Billing's builder keeps it for the client.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    /** For a test's own call only: a purchase the account holds from now on. */
    public static void addPurchase(Purchase purchase) {
        synchronized (purchases) {
            purchases.add(purchase);
        }
    }

    /** For a test's own call only: the account holds nothing again. */
    public static void clearPurchases() {
        synchronized (purchases) {
            purchases.clear();
        }
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Setup always succeeds here without contacting any store, whereas Play Billing's setup can
     * fail.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        main.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
        });
    }

    public void endConnection() {
        ready = false;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> found = new ArrayList<>();
        try (Reader reader = new InputStreamReader(BillingClient.class.getResourceAsStream("/billing-catalogue.json"), StandardCharsets.UTF_8)) {
            List<ProductDetails> catalogue = new Gson().fromJson(reader, new TypeToken<List<ProductDetails>>() {}.getType());
            for (ProductDetails details : catalogue) {
                for (QueryProductDetailsParams.Product product : params.getProductList()) {
                    if (product.getProductId().equals(details.getProductId())) {
                        found.add(details);
                    }
                }
            }
        } catch (Exception e) {
            main.post(() -> responseListener.onProductDetailsResponse(new BillingResult(6, "Catalogue unreadable: " + e), found));
            return;
        }
        main.post(() -> responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), found));
    }

    /**
     * The params are ignored here: every held purchase comes back whatever its product type, while
     * Play Billing returns only purchases of the queried type.
     */
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> held;
        synchronized (purchases) {
            held = new ArrayList<>(purchases);
        }
        main.post(() -> responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), held));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        main.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "Nothing can be bought here"), null));
        return new BillingResult(BillingResponseCode.OK, "");
    }

    /**
     * Only matching purchases in this stub's own list change here; Play Billing records the
     * acknowledgement in the store and leaves Purchase objects already handed out unchanged.
     */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        synchronized (purchases) {
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseToken().equals(params.getPurchaseToken())) {
                    purchase.acknowledged = true;
                }
            }
        }
        main.post(() -> responseListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK, "")));
    }
}
