package com.selneza;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

/**
 * Manages premium subscription status across the app.
 */
public class PremiumManager {
    private static final String TAG = "PremiumManager";
    private static final String PREFS_NAME = "data";
    
    // Subscription information keys
    private static final String KEY_IS_SUBSCRIBED = "isSubscribed";
    private static final String KEY_SUBSCRIPTION_TYPE = "subscriptionType";
    private static final String KEY_SUBSCRIPTION_START = "subscriptionStartDate";
    private static final String KEY_SUBSCRIPTION_END = "subscriptionEndDate";
    private static final String KEY_PURCHASE_TOKEN = "purchaseToken";
    private static final String KEY_IS_CANCELED = "isCanceled";
    
    // Subscription type constants
    public static final String TYPE_MONTHLY = "monthly";
    public static final String TYPE_YEARLY = "yearly";
    public static final String TYPE_LIFETIME = "lifetime";

    /**
     * The field is volatile so the double-checked lock in getInstance works: without it, another
     * thread could see a non-null reference to an instance whose fields are not yet set.
     */
    private static volatile PremiumManager instance;
    private final SharedPreferences prefs;
    private final Context applicationContext;
    /**
     * Null means the flag has not been read from prefs yet. Every setter in this class writes it
     * directly, so it tracks the last value written here.
     */
    private Boolean cachedPremiumStatus = null;

    // Private constructor for singleton
    private PremiumManager(Context context) {
        // Only the application context is kept, so this process-wide singleton never holds on to
        // an Activity.
        this.applicationContext = context.getApplicationContext();
        this.prefs = applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Get singleton instance of PremiumManager
     */
    public static PremiumManager getInstance(Context context) {
        // The outer check skips locking once the instance exists, and the inner check stops two
        // racing threads from each creating one. Calls after the first ignore their context
        // argument.
        if (instance == null) {
            synchronized (PremiumManager.class) {
                if (instance == null) {
                    instance = new PremiumManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Check if user has premium subscription
     * @return true if premium, false otherwise
     */
    public boolean isPremium() {
        // The flag is read only once. A later change to the same key made outside this class is
        // not seen until refreshPremiumStatus is called.
        if (cachedPremiumStatus == null) {
            cachedPremiumStatus = prefs.getBoolean(KEY_IS_SUBSCRIBED, false);
        }
        return cachedPremiumStatus;
    }

    /**
     * Check if ads should be shown
     * @return true if ads should be shown (user is not premium)
     */
    public boolean shouldShowAds() {
        return !isPremium();
    }

    /**
     * Refresh the cached premium status from SharedPreferences
     */
    public void refreshPremiumStatus() {
        cachedPremiumStatus = prefs.getBoolean(KEY_IS_SUBSCRIBED, false);
        Log.d(TAG, "Premium status refreshed: " + cachedPremiumStatus);
    }

    /**
     * Set premium status directly
     * @param isPremium true to set premium, false to remove
     */
    public void setPremiumStatus(boolean isPremium) {
        // apply() writes to disk in the background, so the cache is updated at once and isPremium
        // returns the new value before the write finishes.
        prefs.edit().putBoolean(KEY_IS_SUBSCRIBED, isPremium).apply();
        cachedPremiumStatus = isPremium;
        Log.d(TAG, "Premium status set to: " + isPremium);
    }

    /**
     * Set detailed subscription information
     * @param isPremium true if user has premium subscription
     * @param subscriptionType monthly, yearly, or lifetime
     * @param startDate start date string
     * @param endDate end date string (not stored when null)
     * @param purchaseToken purchase token (not stored when null)
     */
    public void setSubscriptionDetails(boolean isPremium, String subscriptionType, 
                                     String startDate, String endDate, String purchaseToken) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY_IS_SUBSCRIBED, isPremium);
        // A null type or start date removes its key, as putString with null does.
        editor.putString(KEY_SUBSCRIPTION_TYPE, subscriptionType);
        editor.putString(KEY_SUBSCRIPTION_START, startDate);
        // A null end date or token leaves any earlier stored value in place instead of clearing
        // it.
        if (endDate != null) {
            editor.putString(KEY_SUBSCRIPTION_END, endDate);
        }
        if (purchaseToken != null) {
            editor.putString(KEY_PURCHASE_TOKEN, purchaseToken);
        }
        editor.apply();
        
        cachedPremiumStatus = isPremium;
        
        Log.d(TAG, "Subscription details saved - Type: " + subscriptionType + ", Premium: " + isPremium);
    }

    /**
     * Get subscription type (monthly, yearly, lifetime)
     */
    public String getSubscriptionType() {
        return prefs.getString(KEY_SUBSCRIPTION_TYPE, null);
    }

    /**
     * Get subscription start date
     */
    public String getSubscriptionStartDate() {
        return prefs.getString(KEY_SUBSCRIPTION_START, null);
    }

    /**
     * Get subscription end date
     */
    public String getSubscriptionEndDate() {
        return prefs.getString(KEY_SUBSCRIPTION_END, null);
    }

    /**
     * Get purchase token
     */
    public String getPurchaseToken() {
        return prefs.getString(KEY_PURCHASE_TOKEN, null);
    }

    /**
     * Check if subscription is canceled
     */
    public boolean isCanceled() {
        return prefs.getBoolean(KEY_IS_CANCELED, false);
    }

    /**
     * Set subscription canceled status
     */
    public void setSubscriptionCanceled(boolean isCanceled) {
        prefs.edit().putBoolean(KEY_IS_CANCELED, isCanceled).apply();
        Log.d(TAG, "Subscription canceled status set to: " + isCanceled);
    }

    /**
     * Clear all subscription data
     */
    public void clearSubscription() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(KEY_IS_SUBSCRIBED);
        editor.remove(KEY_SUBSCRIPTION_TYPE);
        editor.remove(KEY_SUBSCRIPTION_START);
        editor.remove(KEY_SUBSCRIPTION_END);
        editor.remove(KEY_PURCHASE_TOKEN);
        editor.remove(KEY_IS_CANCELED);
        editor.apply();
        
        // False matches the getBoolean default for the key that was just removed.
        cachedPremiumStatus = false;
        
        Log.d(TAG, "Subscription data cleared");
    }

    /**
     * Hide ads for premium users
     * Convenience method to hide ad views
     * @param adViews Views to hide for premium users
     */
    public void hideAdsForPremium(View... adViews) {
        // This only hides views. It never makes them visible again when the user is not premium.
        if (isPremium()) {
            for (View adView : adViews) {
                if (adView != null) {
                    adView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Execute code based on premium status
     * Convenience method for conditional logic
     */
    public void checkPremiumAndExecute(Runnable premiumAction, Runnable freeAction) {
        // Exactly one action runs, and a null action is skipped.
        if (isPremium()) {
            if (premiumAction != null) premiumAction.run();
        } else {
            if (freeAction != null) freeAction.run();
        }
    }
}
