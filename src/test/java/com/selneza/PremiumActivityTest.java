package com.selneza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class PremiumActivityTest {
    /**
     * One day in milliseconds, used to place purchase times relative to now.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    private SharedPreferences data;

    @Before
    public void setUp() throws Exception {
        // The field is static (it is set with a null target), so a PremiumManager built by an
        // earlier test would otherwise carry its premium flag into this one.
        Field instance = PremiumManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        data = RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE);
    }

    @After
    public void tearDown() {
        // The stub's purchase list is static and outlives a test, so without this a purchase added
        // here would show as held in the next test.
        BillingClient.clearPurchases();
    }

    private PremiumActivity open() {
        PremiumActivity premium = Robolectric.buildActivity(PremiumActivity.class).setup().get();
        // The billing stub answers connection, product and purchase queries through posts to the
        // main looper, so the screen has its data only after this idle.
        shadowOf(Looper.getMainLooper()).idle();
        return premium;
    }

    private static String text(PremiumActivity premium, int id) {
        return ((TextView) premium.findViewById(id)).getText().toString();
    }

    /**
     * Expected date text: the time is cut to whole seconds, months are added, and the result is
     * formatted as "MMM dd, yyyy" in the default locale; for example 1234567 ms becomes 1234000 ms
     * before one month is added.
     */
    private static String date(long purchaseTime, int months) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(purchaseTime / 1000 * 1000);
        calendar.add(Calendar.MONTH, months);
        return new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault()).format(calendar.getTime());
    }

    @Test
    public void plansShowCatalogPricesTrialAndSavingAndToggle() {
        PremiumActivity premium = open();
        assertEquals("$4.99", text(premium, R.id.tv_monthly_price));
        assertEquals("Billed monthly", text(premium, R.id.tv_monthly_billing));
        assertEquals("$11.99", text(premium, R.id.tv_annual_price));
        assertEquals("3-day free trial, then billed quarterly", text(premium, R.id.tv_annual_billing));
        assertEquals("SAVE 20%", text(premium, R.id.tv_save_badge));
        assertEquals(View.VISIBLE, premium.findViewById(R.id.tv_save_badge).getVisibility());

        // Clicking a card moves the single selection tick: only the clicked card's icon stays
        // visible.
        premium.findViewById(R.id.card_annual).performClick();
        assertEquals(View.VISIBLE, premium.findViewById(R.id.icon_annual_selected).getVisibility());
        assertEquals(View.GONE, premium.findViewById(R.id.icon_monthly_selected).getVisibility());
        premium.findViewById(R.id.card_monthly).performClick();
        assertEquals(View.VISIBLE, premium.findViewById(R.id.icon_monthly_selected).getVisibility());
    }

    @Test
    public void subscribingWithNothingBoughtIsCanceledAndStaysFree() {
        PremiumActivity premium = open();
        assertEquals("Subscribe to Premium", text(premium, R.id.tv_title));
        // The stub's launchBillingFlow always posts USER_CANCELED, so after the idle the activity
        // shows the cancel toast and never sets isSubscribed.
        premium.findViewById(R.id.btn_subscribe).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Purchase canceled", ShadowToast.getTextOfLatestToast());
        assertFalse(data.getBoolean("isSubscribed", false));
        assertEquals(View.GONE, premium.findViewById(R.id.layout_active_subscription).getVisibility());
    }

    @Test
    public void activeSubscriptionViewChangePlanManageAndNoInterstitials() throws Exception {
        // A one-month purchase made a day ago has not yet ended, so the screen must show it as
        // active.
        long bought = System.currentTimeMillis() - DAY;
        // With the third argument true, the renewal text below reads "automatically renew"; the
        // next test passes false and gets "will expire on".
        BillingClient.addPurchase(new Purchase("one_month", bought, true));
        PremiumActivity premium = open();
        assertEquals(View.VISIBLE, premium.findViewById(R.id.layout_active_subscription).getVisibility());
        assertEquals("Monthly Plan", text(premium, R.id.tv_current_plan));
        // The expiry shown is the purchase time plus one calendar month, built the same way as the
        // helper builds it.
        assertEquals(date(bought, 1), text(premium, R.id.tv_expiration_date));
        assertEquals("Active", text(premium, R.id.tv_subscription_status));
        assertEquals("Your subscription will automatically renew on " + date(bought, 1), text(premium, R.id.tv_renewal_info));
        assertTrue(data.getBoolean("isSubscribed", false));

        premium.findViewById(R.id.btn_change_plan).performClick();
        assertEquals("Change to This Plan", text(premium, R.id.btn_subscribe));
        assertEquals(View.VISIBLE, premium.findViewById(R.id.layout_subscription_options).getVisibility());
        // Back from the plan list returns to the active-subscription view instead of finishing the
        // activity.
        premium.findViewById(R.id.btn_back).performClick();
        assertEquals(View.VISIBLE, premium.findViewById(R.id.layout_active_subscription).getVisibility());
        assertFalse(premium.isFinishing());

        premium.findViewById(R.id.btn_manage_subscription).performClick();
        Intent manage = shadowOf(premium).getNextStartedActivity();
        assertEquals("https://play.google.com/store/account/subscriptions", manage.getDataString());

        // HomeActivity's ad view is read by reflection: it stays null while isSubscribed is true
        // and is created once the flag is cleared.
        Field adView = HomeActivity.class.getDeclaredField("adView");
        adView.setAccessible(true);
        assertNull("a subscriber's home loads no ads", adView.get(Robolectric.buildActivity(HomeActivity.class).setup().get()));
        // commit writes synchronously, so the next HomeActivity already reads false.
        data.edit().putBoolean("isSubscribed", false).commit();
        assertNotNull(adView.get(Robolectric.buildActivity(HomeActivity.class).setup().get()));
    }

    @Test
    public void statusFollowsExpiryAndRenewal() {
        // The purchase is placed three months before a point three days ahead, so a quarterly plan
        // ends three days from now, inside the "Expiring Soon" window.
        long bought = System.currentTimeMillis() + 3 * DAY;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(bought);
        calendar.add(Calendar.MONTH, -3);
        BillingClient.addPurchase(new Purchase("quarterly_plan", calendar.getTimeInMillis(), false));
        PremiumActivity premium = open();
        assertEquals("Quarterly Plan", text(premium, R.id.tv_current_plan));
        assertEquals("Expiring Soon", text(premium, R.id.tv_subscription_status));
        assertTrue(text(premium, R.id.tv_renewal_info).startsWith("Your subscription will expire on "));

        BillingClient.clearPurchases();
        // A quarterly plan bought 120 days ago ended about 30 days ago, since three months is at
        // most 92 days, so the status reads "Expired".
        BillingClient.addPurchase(new Purchase("quarterly_plan", System.currentTimeMillis() - 120 * DAY, false));
        premium = open();
        assertEquals("Expired", text(premium, R.id.tv_subscription_status));
    }

    @Test
    public void verifierKeepsPremiumForItsSubscriptionsAndClearsItWithout() {
        // Premium is set with no purchase held; resuming the activity checks purchases and clears
        // both the manager's flag and the stored one.
        PremiumManager.getInstance(RuntimeEnvironment.getApplication()).setPremiumStatus(true);
        open();
        assertFalse("no purchase: premium is cleared on resume", data.getBoolean("isSubscribed", false));
        assertFalse(PremiumManager.getInstance(RuntimeEnvironment.getApplication()).isPremium());

        BillingClient.addPurchase(new Purchase("quarterly_plan", System.currentTimeMillis(), true));
        // A one-element array lets the anonymous callback hand its result back to the test.
        boolean[] active = new boolean[1];
        new SubscriptionVerifier(RuntimeEnvironment.getApplication()).verifySubscription(new SubscriptionVerifier.VerificationCallback() {
            @Override
            public void onVerificationComplete(boolean hasActiveSubscription) {
                active[0] = hasActiveSubscription;
            }

            @Override
            public void onVerificationFailed(String error) {
            }
        });
        // The verifier's billing answers arrive through main-looper posts, so the callback has run
        // only after this idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(active[0]);
        assertTrue(PremiumManager.getInstance(RuntimeEnvironment.getApplication()).isPremium());
        assertTrue(data.getBoolean("isSubscribed", false));
    }
}
