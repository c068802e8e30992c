/*
 * Shows and sells two subscription plans through Google Play Billing, and switches between a plan
 * picker and a view of the current subscription. onCreate binds the views, sets the back and click
 * handlers and draws the screen from PremiumManager's stored state, then connects the
 * BillingClient. Once connected, the client fetches plan prices into the cards and the savings
 * badge, and queries owned purchases to grant or clear premium access. Purchases made from the
 * picker come back through purchasesUpdatedListener into handlePurchase. The flag isChangingPlan
 * is shared by the back handling, the subscribe button and updateUIForPremiumStatus to keep the
 * picker visible for a user who is already premium.
 */
package com.selneza;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.common.collect.ImmutableList;
import com.thekhaeng.pushdownanim.PushDownAnim;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PremiumActivity extends AppCompatActivity {

    private static final String TAG = "PremiumActivity";
    /**
     * Play product IDs queried and matched against purchases. PRODUCT_ID_YEARLY is handled as a
     * three-month plan everywhere: it is labelled "Quarterly Plan", its expiry is purchase time
     * plus three months, and its price is compared with three monthly payments.
     */
    private static final String PRODUCT_ID_MONTHLY = "one_month";
    private static final String PRODUCT_ID_YEARLY = "quarterly_plan";

    // UI Elements
    private SharedPreferences data;
    private ImageView btnBack;
    /**
     * The two selectable plan cards. Their background, check icon and text colors are repainted
     * together by updateSelectionUI, based on isMonthlySelected.
     */
    private LinearLayout cardMonthly, cardAnnual;
    private ImageView iconMonthlySelected, iconAnnualSelected;
    private TextView btnSubscribe, tvTitle;
    private TextView tvMonthlyTitle, tvMonthlyPrice, tvMonthlyBilling;
    private TextView tvAnnualTitle, tvAnnualPrice, tvAnnualBilling, tvSaveBadge;

    // Subscription Status UI
    private LinearLayout layoutActiveSubscription, layoutSubscriptionOptions, layoutFeatures;
    private TextView tvCurrentPlan, tvSubscriptionStatus, tvExpirationDate, tvRenewalInfo;
    private TextView btnChangePlan, btnManageSubscription;

    // State variables
    private boolean isMonthlySelected = true;
    /**
     * Replaced by a new instance on every call to initializeBillingClient, including reconnects
     * after a disconnect. Null until onCreate reaches its last step, so the methods that read it
     * check for null or run only from its own callbacks.
     */
    private BillingClient billingClient;
    /**
     * Process-wide premium state. Its isPremium() decides which of the two layouts
     * updateUIForPremiumStatus shows, and this activity writes subscription details, the canceled
     * flag and the premium flag into it.
     */
    private PremiumManager premiumManager;

    // Product details from Google Play
    private ProductDetails monthlyProductDetails;
    /**
     * Filled by queryProductDetails. launchPurchaseFlow needs the one for the selected card and
     * refetches both if it is still null.
     */
    private ProductDetails yearlyProductDetails;

    /**
     * Zero means the price has not loaded yet. calculateAndDisplaySavings runs only once both
     * prices are non-zero, whichever of the two price callbacks arrives second.
     */
    private long monthlyPriceInMicros = 0;
    private long yearlyPriceInMicros = 0;
    private String selectedSubscriptionType = "monthly";
    /**
     * True from the moment startConnection is called until one of its callbacks runs. It stops a
     * second client from being built while a connection attempt is still pending, for example when
     * the subscribe button is tapped during a reconnect.
     */
    private boolean isInitializingBilling = false;
    /**
     * Set by the "change plan" button. While it is true, a premium user sees the plan picker
     * instead of the details view, and back or the back button returns them to the details view
     * instead of closing the screen.
     */
    private boolean isChangingPlan = false;

    /**
     * Receives the result of every billing flow started by launchPurchaseFlow. It can be called
     * off the main thread, which is why showToast and the UI updates that follow post to the UI
     * thread.
     */
    private final PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            // An OK response that comes with a null purchase list fails this test and falls
            // through to the generic failure toast, not the cancel message.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                for (Purchase purchase : purchases) {
                    handlePurchase(purchase);
                }
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                // Only a user cancel gets its own message. Every other response code, such as a
                // network or service error, shares the failure branch below.
                Log.d(TAG, "User canceled the purchase");
                showToast("Purchase canceled");
            } else {
                Log.e(TAG, "Purchase failed: " + billingResult.getDebugMessage());
                showToast("Purchase failed. Please try again.");
            }
        }
    };

    /**
     * The order of steps matters. Views and premiumManager must be bound by initialize() before
     * setupUI and updateUIForPremiumStatus touch them. The screen is first drawn from stored
     * state, and the billing connection starts last so that its callbacks find everything already
     * set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium);

        // Holds an "isSubscribed" boolean. This activity keeps it in step with the premium flag
        // whenever a purchase is granted or cleared.
        data = getSharedPreferences("data", MODE_PRIVATE);

        // Draws content behind the system bars. The insets listener registered below then pads the
        // root layout, so content does not sit under the status or navigation bar.
        EdgeToEdge.enable(this);
        WindowInsetsControllerCompat controller =
                WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());

        if (controller != null) {
            controller.show(WindowInsetsCompat.Type.statusBars());
            controller.show(WindowInsetsCompat.Type.navigationBars());
            controller.show(WindowInsetsCompat.Type.systemBars());
            controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_DEFAULT);
        }

        // Handle back button with OnBackPressedDispatcher
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Same logic as the on-screen back button. Backing out of the plan picker during a
                // plan change returns to the subscription details view, and any other back press
                // closes the activity.
                if (isChangingPlan && premiumManager.isPremium()) {
                    isChangingPlan = false;
                    updateUIForPremiumStatus();
                } else {
                    finish();
                }
            }
        });

        // initialize must run first, since the following three calls read the views it binds and
        // the premiumManager it fetches.
        initialize();
        setupUI();
        setupClickListeners();
        updateUIForPremiumStatus();

        View rootView = findViewById(R.id.root_layout);
        // Applies the system bar sizes as padding on the root view and returns CONSUMED, so child
        // views do not apply the same insets a second time.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return WindowInsetsCompat.CONSUMED;
        });

        // Connecting is asynchronous. Prices and the purchase check fill in from the connection
        // callback after the screen is already visible.
        initializeBillingClient();
    }

    /**
     * Looks up every view this activity uses. The IDs must exist in activity_premium, or the
     * fields stay null and the later setText and setVisibility calls fail.
     */
    private void initialize() {
        btnBack = findViewById(R.id.btn_back);
        tvTitle = findViewById(R.id.tv_title);

        cardMonthly = findViewById(R.id.card_monthly);
        cardAnnual = findViewById(R.id.card_annual);

        iconMonthlySelected = findViewById(R.id.icon_monthly_selected);
        iconAnnualSelected = findViewById(R.id.icon_annual_selected);

        btnSubscribe = findViewById(R.id.btn_subscribe);

        tvMonthlyTitle = findViewById(R.id.tv_monthly_title);
        tvMonthlyPrice = findViewById(R.id.tv_monthly_price);
        tvMonthlyBilling = findViewById(R.id.tv_monthly_billing);

        tvAnnualTitle = findViewById(R.id.tv_annual_title);
        tvAnnualPrice = findViewById(R.id.tv_annual_price);
        tvAnnualBilling = findViewById(R.id.tv_annual_billing);
        tvSaveBadge = findViewById(R.id.tv_save_badge);

        // Active Subscription UI
        layoutActiveSubscription = findViewById(R.id.layout_active_subscription);
        layoutSubscriptionOptions = findViewById(R.id.layout_subscription_options);
        layoutFeatures = findViewById(R.id.layout_features);

        tvCurrentPlan = findViewById(R.id.tv_current_plan);
        tvSubscriptionStatus = findViewById(R.id.tv_subscription_status);
        tvExpirationDate = findViewById(R.id.tv_expiration_date);
        tvRenewalInfo = findViewById(R.id.tv_renewal_info);
        btnChangePlan = findViewById(R.id.btn_change_plan);
        btnManageSubscription = findViewById(R.id.btn_manage_subscription);

        // Fetched here rather than in a field initializer because it needs a Context, and it must
        // be set before any code that calls isPremium() runs.
        premiumManager = PremiumManager.getInstance(this);
    }

    /**
     * Turns off decor fitting, applies the bundled font to the title and subscribe button, and
     * paints the initial card selection. Monthly is selected by default.
     */
    private void setupUI() {
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

        // If the font asset is missing or unreadable, the error is only logged and the views keep
        // their default typeface.
        try {
            Typeface cairoFont = Typeface.createFromAsset(getAssets(), "fonts/cairo.ttf");
            tvTitle.setTypeface(cairoFont, Typeface.BOLD);
            btnSubscribe.setTypeface(cairoFont, Typeface.BOLD);
        } catch (Exception e) {
            Log.e(TAG, "Error loading custom fonts", e);
        }

        updateSelectionUI();
    }

    /**
     * Wraps each tappable view in PushDownAnim so it shrinks slightly on press before the click
     * handler runs.
     */
    private void setupClickListeners() {
        PushDownAnim.setPushDownAnimTo(btnBack)
                .setScale(1, 5)
                .setOnClickListener(v -> {
                    // Same decision as the back callback registered in onCreate. Both paths must
                    // stay in sync.
                    if (isChangingPlan && premiumManager.isPremium()) {
                        isChangingPlan = false;
                        updateUIForPremiumStatus();
                    } else {
                        finish();
                    }
                });

        PushDownAnim.setPushDownAnimTo(cardMonthly)
                .setScale(1, 5)
                .setOnClickListener(v -> selectMonthly());

        PushDownAnim.setPushDownAnimTo(cardAnnual)
                .setScale(1, 5)
                .setOnClickListener(v -> selectAnnual());

        PushDownAnim.setPushDownAnimTo(btnSubscribe)
                .setScale(1, 5)
                .setOnClickListener(v -> handleSubscribeClick());

        PushDownAnim.setPushDownAnimTo(btnChangePlan)
                .setScale(1, 5)
                .setOnClickListener(v -> handleChangePlan());

        PushDownAnim.setPushDownAnimTo(btnManageSubscription)
                .setScale(1, 5)
                .setOnClickListener(v -> handleManageSubscription());
    }

    /**
     * Does nothing when monthly is already selected, so repeated taps do not repaint the cards.
     * selectAnnual mirrors this for the other card.
     */
    private void selectMonthly() {
        if (!isMonthlySelected) {
            isMonthlySelected = true;
            selectedSubscriptionType = "monthly";
            updateSelectionUI();
        }
    }

    private void selectAnnual() {
        if (isMonthlySelected) {
            isMonthlySelected = false;
            selectedSubscriptionType = "yearly";
            updateSelectionUI();
        }
    }

    /**
     * The selected card gets the filled background, a visible check icon and dark text. The other
     * card gets the unselected background, no icon and light text. Both cards are always repainted
     * together, so exactly one appears selected.
     */
    private void updateSelectionUI() {
        if (isMonthlySelected) {
            cardMonthly.setBackgroundResource(R.drawable.subscription_card_bg);
            iconMonthlySelected.setVisibility(View.VISIBLE);
            tvMonthlyTitle.setTextColor(Color.parseColor("#000000"));
            tvMonthlyPrice.setTextColor(Color.parseColor("#000000"));
            tvMonthlyBilling.setTextColor(Color.parseColor("#424242"));

            cardAnnual.setBackgroundResource(R.drawable.subscription_card_unselected_bg);
            iconAnnualSelected.setVisibility(View.GONE);
            tvAnnualTitle.setTextColor(Color.parseColor("#FFFFFF"));
            tvAnnualPrice.setTextColor(Color.parseColor("#FFFFFF"));
            tvAnnualBilling.setTextColor(Color.parseColor("#DEDEDE"));
        } else {
            cardMonthly.setBackgroundResource(R.drawable.subscription_card_unselected_bg);
            iconMonthlySelected.setVisibility(View.GONE);
            tvMonthlyTitle.setTextColor(Color.parseColor("#FFFFFF"));
            tvMonthlyPrice.setTextColor(Color.parseColor("#FFFFFF"));
            tvMonthlyBilling.setTextColor(Color.parseColor("#DEDEDE"));

            cardAnnual.setBackgroundResource(R.drawable.subscription_card_bg);
            iconAnnualSelected.setVisibility(View.VISIBLE);
            tvAnnualTitle.setTextColor(Color.parseColor("#000000"));
            tvAnnualPrice.setTextColor(Color.parseColor("#000000"));
            tvAnnualBilling.setTextColor(Color.parseColor("#424242"));
        }
    }

    /**
     * Builds a client wired to purchasesUpdatedListener and starts its connection. On success it
     * loads prices and checks owned subscriptions; on a disconnect it calls itself again to
     * reconnect.
     */
    private void initializeBillingClient() {
        // Skips the call while an earlier startConnection has not reported back yet, so two
        // clients are never connecting at the same time.
        if (isInitializingBilling) {
            Log.d(TAG, "Billing client already initializing");
            return;
        }

        isInitializingBilling = true;

        // enablePendingPurchases lets the client accept purchases in the PENDING state, which
        // handlePurchase answers with a "pending" toast.
        billingClient = BillingClient.newBuilder(this)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Cleared before acting on the result, so a later call to initializeBillingClient,
                // from the subscribe button for example, can retry after a failed setup.
                isInitializingBilling = false;

                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.d(TAG, "BillingClient is ready");
                    // Both queries are asynchronous and independent. Prices fill the cards, while
                    // the purchase check may switch the screen to the details view.
                    queryProductDetails();
                    checkSubscriptionStatus();
                } else {
                    Log.e(TAG, "BillingClient setup failed: " + billingResult.getDebugMessage());
                    showToast("Failed to connect to billing service. Please try again.");
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                isInitializingBilling = false;
                Log.w(TAG, "Billing service disconnected");
                // Builds a fresh client and connects again right away. The old instance in
                // billingClient is replaced.
                initializeBillingClient();
            }
        });
    }

    /**
     * Asks Play for both subscription products in one request. Matching results are stored in the
     * ProductDetails fields, and their prices are pushed into the cards.
     */
    private void queryProductDetails() {
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();

        productList.add(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(PRODUCT_ID_MONTHLY)
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build()
        );

        productList.add(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(PRODUCT_ID_YEARLY)
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build()
        );

        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();

        // Runs when Play answers. A failed query leaves the cards and cached details unchanged, so
        // launchPurchaseFlow will still see null and ask again.
        billingClient.queryProductDetailsAsync(queryProductDetailsParams, (billingResult, productDetailsList) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && productDetailsList != null) {
                Log.d(TAG, "Product details retrieved: " + productDetailsList.size() + " products");

                for (ProductDetails productDetails : productDetailsList) {
                    String productId = productDetails.getProductId();

                    // Products returned with any other ID are ignored.
                    if (productId.equals(PRODUCT_ID_MONTHLY)) {
                        monthlyProductDetails = productDetails;
                        updateMonthlyPricing(productDetails);
                    } else if (productId.equals(PRODUCT_ID_YEARLY)) {
                        yearlyProductDetails = productDetails;
                        updateYearlyPricing(productDetails);
                    }
                }
            } else {
                Log.e(TAG, "Failed to retrieve product details: " + billingResult.getDebugMessage());
                showToast("Failed to load subscription details");
            }
        });
    }

    /**
     * Shows the monthly card's price from the first offer's last pricing phase, which is the
     * recurring price after any introductory phases, and stores its micros for the savings badge.
     */
    private void updateMonthlyPricing(ProductDetails productDetails) {
        List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetails =
                productDetails.getSubscriptionOfferDetails();

        if (subscriptionOfferDetails != null && !subscriptionOfferDetails.isEmpty()) {
            // Always uses the first offer Play lists. launchPurchaseFlow also buys with the first
            // offer's token, so the price shown matches the offer that gets bought.
            ProductDetails.SubscriptionOfferDetails offerDetails = subscriptionOfferDetails.get(0);
            ProductDetails.PricingPhases pricingPhases = offerDetails.getPricingPhases();
            List<ProductDetails.PricingPhase> pricingPhaseList = pricingPhases.getPricingPhaseList();

            if (!pricingPhaseList.isEmpty()) {
                // Takes the last phase. For a plan with a free trial followed by a paid phase,
                // this is the paid phase, not the zero-priced trial.
                ProductDetails.PricingPhase finalPhase = pricingPhaseList.get(pricingPhaseList.size() - 1);
                String formattedPrice = finalPhase.getFormattedPrice();
                monthlyPriceInMicros = finalPhase.getPriceAmountMicros();

                // The price label is set on the UI thread because the product-details callback can
                // arrive on another thread.
                runOnUiThread(() -> {
                    tvMonthlyPrice.setText(formattedPrice);
                    tvMonthlyBilling.setText("Billed monthly");
                    Log.d(TAG, "Monthly price: " + formattedPrice + " (" + monthlyPriceInMicros + " micros)");

                    // Recalculate savings if yearly price is already available
                    if (yearlyPriceInMicros > 0) {
                        calculateAndDisplaySavings();
                    }
                });
            }
        }
    }

    /**
     * Same lookup as updateMonthlyPricing, for the three-month plan. It also builds the billing
     * line and adds a free-trial note when the offer starts with a zero-priced phase.
     */
    private void updateYearlyPricing(ProductDetails productDetails) {
        List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetails =
                productDetails.getSubscriptionOfferDetails();

        if (subscriptionOfferDetails != null && !subscriptionOfferDetails.isEmpty()) {
            ProductDetails.SubscriptionOfferDetails offerDetails = subscriptionOfferDetails.get(0);
            ProductDetails.PricingPhases pricingPhases = offerDetails.getPricingPhases();
            List<ProductDetails.PricingPhase> pricingPhaseList = pricingPhases.getPricingPhaseList();

            if (!pricingPhaseList.isEmpty()) {
                ProductDetails.PricingPhase finalPhase = pricingPhaseList.get(pricingPhaseList.size() - 1);
                String formattedPrice = finalPhase.getFormattedPrice();
                yearlyPriceInMicros = finalPhase.getPriceAmountMicros();

                String billingText;
                // A trial can only exist when there is more than one phase. With a single phase,
                // that phase is the recurring price itself.
                if (pricingPhaseList.size() > 1) {
                    ProductDetails.PricingPhase freePhase = pricingPhaseList.get(0);
                    long freePriceAmountMicros = freePhase.getPriceAmountMicros();

                    // Only a phase priced at exactly zero counts as a free trial. A discounted
                    // first phase still gets the plain "Billed quarterly" text.
                    if (freePriceAmountMicros == 0) {
                        String billingPeriod = freePhase.getBillingPeriod();
                        String trialPeriod = formatBillingPeriod(billingPeriod);
                        billingText = trialPeriod + " free trial, then billed quarterly";
                    } else {
                        billingText = "Billed quarterly";
                    }
                } else {
                    billingText = "Billed quarterly";
                }

                final String finalBillingText = billingText;
                runOnUiThread(() -> {
                    tvAnnualPrice.setText(formattedPrice);
                    tvAnnualBilling.setText(finalBillingText);
                    Log.d(TAG, "Yearly price: " + formattedPrice + " (" + yearlyPriceInMicros + " micros)");
                    Log.d(TAG, "Billing text: " + finalBillingText);

                    // Recalculate savings if monthly price is already available
                    if (monthlyPriceInMicros > 0) {
                        calculateAndDisplaySavings();
                    }
                });
            }
        }
    }

    /**
     * Turns an ISO 8601 period such as Play's billing periods into a short label by removing the P
     * and the unit letter. Null or any other unit, such as years, gives "Trial".
     */
    private String formatBillingPeriod(String period) {
        if (period == null) return "Trial";

        // Checked in day, week, month order on the raw string. For example "P7D" becomes "7-day",
        // "P1W" becomes "1-week" and "P3M" becomes "3-month".
        if (period.contains("D")) {
            String days = period.replace("P", "").replace("D", "");
            return days + "-day";
        } else if (period.contains("W")) {
            String weeks = period.replace("P", "").replace("W", "");
            return weeks + "-week";
        } else if (period.contains("M")) {
            String months = period.replace("P", "").replace("M", "");
            return months + "-month";
        }

        return "Trial";
    }

    /**
     * Compares the three-month price with three monthly payments and shows the rounded percentage
     * saved on the badge, or hides the badge when there is no saving.
     */
    private void calculateAndDisplaySavings() {
        // Check if we have both prices
        if (monthlyPriceInMicros == 0 || yearlyPriceInMicros == 0) {
            Log.w(TAG, "Cannot calculate savings: prices not available");
            return;
        }

        // Quarterly plan compared against three months of the monthly plan
        long annualEquivalent = monthlyPriceInMicros * 3;

        // Calculate savings
        long savingsInMicros = annualEquivalent - yearlyPriceInMicros;
        // For example, monthly 4,990,000 micros gives 14,970,000 for three months. Against a plan
        // at 12,990,000 the saving is 1,980,000, which is 13.2 percent and rounds to a "SAVE 13%"
        // badge.
        double savingsPercent = (savingsInMicros / (double) annualEquivalent) * 100;

        // Round to nearest integer
        int savingsPercentRounded = (int) Math.round(savingsPercent);

        Log.d(TAG, "Monthly price (micros): " + monthlyPriceInMicros);
        Log.d(TAG, "Yearly price (micros): " + yearlyPriceInMicros);
        Log.d(TAG, "Yearly equivalent (12 months): " + annualEquivalent);
        Log.d(TAG, "Savings: " + savingsInMicros + " micros");
        Log.d(TAG, "Savings percentage: " + savingsPercent + "%");

        // Zero or a negative saving hides the badge, so a three-month price at or above three
        // monthly payments never shows "SAVE".
        if (savingsPercentRounded > 0) {
            String saveText = "SAVE " + savingsPercentRounded + "%";
            runOnUiThread(() -> {
                tvSaveBadge.setText(saveText);
                tvSaveBadge.setVisibility(View.VISIBLE);
                Log.d(TAG, "Savings badge updated: " + saveText);
            });
        } else {
            runOnUiThread(() -> tvSaveBadge.setVisibility(View.GONE));
        }
    }

    /**
     * Looks at the subscriptions Play reports as owned and picks one to grant access from. If one
     * is found, it stores its details and sets premium; if none is found, it clears the stored
     * subscription. Either way it redraws the screen.
     */
    private void checkSubscriptionStatus() {
        QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.SUBS)
                .build();

        billingClient.queryPurchasesAsync(queryPurchasesParams, (billingResult, purchasesList) -> {
            // A failed query changes nothing. The stored premium state and the current layout stay
            // as they were.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                Purchase activeSubscription = null;
                Purchase canceledButValidSubscription = null;

                // If several purchases match, the newest auto-renewing one wins. A non-renewing
                // one is used only when no auto-renewing one exists, even if the non-renewing one
                // is newer.
                for (Purchase purchase : purchasesList) {
                    Log.d(TAG, "Purchase check - State: " + purchase.getPurchaseState() +
                            ", Auto-renewing: " + purchase.isAutoRenewing() +
                            ", Products: " + purchase.getProducts() +
                            ", Purchase time: " + purchase.getPurchaseTime());

                    // PENDING and other states are skipped, so a payment that has not completed
                    // never grants access here.
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        // Acknowledge if needed
                        if (!purchase.isAcknowledged()) {
                            acknowledgePurchase(purchase);
                        }

                        List<String> purchaseProducts = purchase.getProducts();

                        if (purchaseProducts.contains(PRODUCT_ID_MONTHLY) ||
                                purchaseProducts.contains(PRODUCT_ID_YEARLY)) {

                            // ACTIVE SUBSCRIPTION (auto-renewing = true)
                            if (purchase.isAutoRenewing()) {
                                // Keeps the purchase with the greatest purchase time among
                                // auto-renewing matches. For example, purchases at times 100 and
                                // 200 leave the one at 200.
                                if (activeSubscription == null ||
                                        purchase.getPurchaseTime() > activeSubscription.getPurchaseTime()) {
                                    activeSubscription = purchase;
                                    Log.d(TAG, "Active auto-renewing subscription found: " + purchaseProducts.get(0));
                                }
                            }
                            // CANCELED "SUBSCRIPTION" (auto-renewing = false)
                            else {
                                // The same newest-wins rule, applied separately to purchases that
                                // will not renew.
                                if (canceledButValidSubscription == null ||
                                        purchase.getPurchaseTime() > canceledButValidSubscription.getPurchaseTime()) {
                                    canceledButValidSubscription = purchase;
                                    Log.d(TAG, "Non-auto-renewing subscription found: " + purchaseProducts.get(0));
                                }
                            }
                        }
                    }
                }

                // Determine which subscription to use
                Purchase finalSubscription = null;

                // The two candidates are kept apart so that one still renewing takes priority over
                // one that is only running out its paid period.
                if (activeSubscription != null) {
                    finalSubscription = activeSubscription;
                    Log.d(TAG, "Using active subscription: " + activeSubscription.getProducts().get(0));
                } else if (canceledButValidSubscription != null) {
                    finalSubscription = canceledButValidSubscription;
                    Log.d(TAG, "Using canceled subscription: " + canceledButValidSubscription.getProducts().get(0));
                }

                if (finalSubscription != null) {
                    // Save subscription details
                    savePurchaseDetails(finalSubscription);
                    // Must follow savePurchaseDetails, which always resets the canceled flag to
                    // false. Here it is set again from the chosen purchase's renewal state.
                    premiumManager.setSubscriptionCanceled(!finalSubscription.isAutoRenewing());

                    // Give access, whether or not the subscription is auto-renewing
                    premiumManager.setPremiumStatus(true);
                    // The "isSubscribed" preference is written together with the premium flag, so
                    // both report the same state.
                    data.edit().putBoolean("isSubscribed", true).apply();

                    Log.d(TAG, "User has active subscription access (Auto-renewing: " +
                            finalSubscription.isAutoRenewing() + ")");
                    runOnUiThread(() -> updateUIForPremiumStatus());
                } else {
                    // No active or valid subscription found
                    Log.d(TAG, "No active subscription found - downgrading access");
                    // Clears the stored subscription whenever Play reports no matching purchased
                    // subscription, including after one has lapsed.
                    premiumManager.clearSubscription();
                    data.edit().putBoolean("isSubscribed", false).apply();
                    runOnUiThread(() -> updateUIForPremiumStatus());
                }
            } else {
                Log.e(TAG, "Error querying purchases: " + billingResult.getDebugMessage());
            }
        });
    }

    /**
     * Blocks a second purchase by a premium user unless they are changing plans. When billing is
     * not connected yet, it starts a reconnect and asks the user to try again instead of waiting.
     */
    private void handleSubscribeClick() {
        if (premiumManager.isPremium() && !isChangingPlan) {
            showToast("You already have an active premium subscription!");
            return;
        }

        // A null client means onCreate has not reached initializeBillingClient. Not ready covers a
        // connection still pending or lost.
        if (billingClient == null || !billingClient.isReady()) {
            showToast("Billing service not ready. Please wait...");
            initializeBillingClient();
            return;
        }

        launchPurchaseFlow();
    }

    /**
     * Opens Play's purchase sheet for the selected card's product, using its first offer. The
     * result of the purchase arrives later in purchasesUpdatedListener.
     */
    private void launchPurchaseFlow() {
        // The product follows the card selection. If its details have not loaded, both products
        // are requested again and the user has to tap again.
        ProductDetails productDetails = isMonthlySelected ? monthlyProductDetails : yearlyProductDetails;

        if (productDetails == null) {
            showToast("Product details not loaded. Please try again.");
            queryProductDetails();
            return;
        }

        List<ProductDetails.SubscriptionOfferDetails> offerDetailsList =
                productDetails.getSubscriptionOfferDetails();

        if (offerDetailsList == null || offerDetailsList.isEmpty()) {
            showToast("No subscription offers available");
            return;
        }

        // Subscriptions need an offer token to be bought. Using the first offer keeps the purchase
        // in line with the price shown on the card.
        String offerToken = offerDetailsList.get(0).getOfferToken();

        ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                ImmutableList.of(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(productDetails)
                                .setOfferToken(offerToken)
                                .build()
                );

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();

        // This result only tells whether the sheet opened. The purchase outcome arrives through
        // purchasesUpdatedListener.
        BillingResult billingResult = billingClient.launchBillingFlow(this, billingFlowParams);

        // A failure here, such as a disconnected service, only shows a toast. No reconnect is
        // attempted.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            Log.e(TAG, "Failed to launch billing flow: " + billingResult.getDebugMessage());
            showToast("Failed to start purchase. Please try again.");
        } else {
            Log.d(TAG, "Billing flow launched successfully");
        }
    }

    /**
     * Grants premium for a completed purchase, acknowledges it if needed, ends any plan change and
     * redraws the screen. A pending purchase only shows a message and grants nothing.
     */
    private void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            Log.d(TAG, "Purchase successful: " + purchase.getProducts());

            // Details are saved before the premium flag is set, so updateUIForPremiumStatus finds
            // the type and end date when it runs.
            savePurchaseDetails(purchase);

            if (!purchase.isAcknowledged()) {
                acknowledgePurchase(purchase);
            }

            premiumManager.setPremiumStatus(true);
            data.edit().putBoolean("isSubscribed", true).apply();

            // Read before isChangingPlan is cleared on the next line. Otherwise a plan change
            // would get the new-subscription message.
            String message = isChangingPlan ? "Plan changed successfully!" : "Subscription activated successfully!";
            showToast(message);
            isChangingPlan = false;
            runOnUiThread(() -> updateUIForPremiumStatus());

        } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
            // No access is granted for a pending payment. Access comes later, when
            // checkSubscriptionStatus sees the purchase in the PURCHASED state.
            Log.d(TAG, "Purchase is pending");
            showToast("Payment is pending. You'll be notified when it's complete.");
        }
    }

    /**
     * Acknowledges a purchase by its token. Play refunds purchases left unacknowledged, so both
     * handlePurchase and checkSubscriptionStatus call this for any purchase not yet acknowledged.
     * A failure is only logged.
     */
    private void acknowledgePurchase(Purchase purchase) {
        AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        // Asynchronous and not awaited. Premium is granted before this reports back.
        billingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                Log.d(TAG, "Purchase acknowledged");
            } else {
                Log.e(TAG, "Purchase acknowledgment failed: " + billingResult.getDebugMessage());
            }
        });
    }

    /**
     * Records the subscription's type, purchase time, computed end date and token in
     * premiumManager, and resets the canceled flag to false. The end date is calculated locally
     * from the purchase time, not read from Play.
     */
    private void savePurchaseDetails(Purchase purchase) {
        List<String> productIds = purchase.getProducts();
        if (productIds.isEmpty()) return;

        String productId = productIds.get(0);
        // Only the first product ID counts. An ID matching neither constant is stored as "monthly"
        // and gets a one-month end date.
        String subscriptionType = productId.equals(PRODUCT_ID_MONTHLY) ? "monthly" :
                productId.equals(PRODUCT_ID_YEARLY) ? "yearly" : "monthly";

        // Format purchase date
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date purchaseDate = new Date(purchase.getPurchaseTime());
        String purchaseDateStr = sdf.format(purchaseDate);

        // Calculate expiration date
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(purchaseDate);

        if (subscriptionType.equals("monthly")) {
            // Calendar month addition clamps to the end of the month. For example, a purchase on
            // January 31 plus one month ends on the last day of February.
            calendar.add(Calendar.MONTH, 1);
        } else if (subscriptionType.equals("yearly")) {
            calendar.add(Calendar.MONTH, 3);
        }

        // The same "yyyy-MM-dd HH:mm:ss" pattern is used to parse this string back in
        // displaySubscriptionDetails, so the two patterns must stay the same.
        String expirationDateStr = sdf.format(calendar.getTime());

        // Save to premium manager
        premiumManager.setSubscriptionDetails(true, subscriptionType, purchaseDateStr,
                expirationDateStr, purchase.getPurchaseToken());

        premiumManager.setSubscriptionCanceled(false);

        Log.d(TAG, "Subscription saved - Type: " + subscriptionType);
        Log.d(TAG, "Purchase date: " + purchaseDateStr);
        Log.d(TAG, "Expiration date: " + expirationDateStr);
    }

    private void saveCanceledSubscriptionDetails(Purchase purchase) {
        List<String> productIds = purchase.getProducts();
        if (productIds.isEmpty()) return;

        String productId = productIds.get(0);
        String subscriptionType = productId.equals(PRODUCT_ID_MONTHLY) ? "monthly" :
                productId.equals(PRODUCT_ID_YEARLY) ? "yearly" : "monthly";

        // Format purchase date
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date purchaseDate = new Date(purchase.getPurchaseTime());
        String purchaseDateStr = sdf.format(purchaseDate);

        // Calculate expiration date
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(purchaseDate);

        if (subscriptionType.equals("monthly")) {
            calendar.add(Calendar.MONTH, 1);
        } else if (subscriptionType.equals("yearly")) {
            calendar.add(Calendar.MONTH, 3);
        }

        String expirationDateStr = sdf.format(calendar.getTime());

        // Save to premium manager
        premiumManager.setSubscriptionDetails(true, subscriptionType, purchaseDateStr,
                expirationDateStr, purchase.getPurchaseToken());

        premiumManager.setSubscriptionCanceled(true);

        Log.d(TAG, "Canceled subscription saved - Type: " + subscriptionType);
        Log.d(TAG, "Purchase date: " + purchaseDateStr);
        Log.d(TAG, "Will expire on: " + expirationDateStr);
    }

    /**
     * Switches between two layouts. A premium user who is not changing plans sees the details
     * card; everyone else sees the plan cards, the feature list and the subscribe button, with
     * titles that depend on whether a plan change is in progress.
     */
    private void updateUIForPremiumStatus() {
        if (premiumManager.isPremium() && !isChangingPlan) {
            // Show active subscription UI
            layoutActiveSubscription.setVisibility(View.VISIBLE);
            layoutSubscriptionOptions.setVisibility(View.GONE);
            layoutFeatures.setVisibility(View.GONE);
            btnSubscribe.setVisibility(View.GONE);

            tvTitle.setText("Premium Subscription");

            // Display subscription details
            displaySubscriptionDetails();
            // This branch is only reached when the flag is already false, so the assignment leaves
            // it unchanged.
            isChangingPlan = false;
        } else {
            // Show subscription options UI
            layoutActiveSubscription.setVisibility(View.GONE);
            layoutSubscriptionOptions.setVisibility(View.VISIBLE);
            layoutFeatures.setVisibility(View.VISIBLE);
            btnSubscribe.setVisibility(View.VISIBLE);

            // Both texts are set on every redraw, so returning to the picker after a plan change
            // shows the normal subscribe wording again.
            if (isChangingPlan) {
                tvTitle.setText("Change Your Plan");
                btnSubscribe.setText("Change to This Plan");
            } else {
                tvTitle.setText("Subscribe to Premium");
                btnSubscribe.setText("Subscribe Now");
            }
        }
    }

    /**
     * Fills the details card from premiumManager's stored type and end date: plan name, formatted
     * end date, and a status of Active, Expiring Soon or Expired, with a renewal line that depends
     * on the canceled flag.
     */
    private void displaySubscriptionDetails() {
        String subscriptionType = premiumManager.getSubscriptionType();
        String expirationDate = premiumManager.getSubscriptionEndDate();

        // Set plan name
        if (subscriptionType != null) {
            // The stored types map to display names. "yearly" is shown as "Quarterly Plan". Null
            // or an unknown type shows just "Premium".
            if (subscriptionType.equals("monthly")) {
                tvCurrentPlan.setText("Monthly Plan");
            } else if (subscriptionType.equals("yearly")) {
                tvCurrentPlan.setText("Quarterly Plan");
            } else if (subscriptionType.equals("lifetime")) {
                tvCurrentPlan.setText("Lifetime Plan");
            } else {
                tvCurrentPlan.setText("Premium");
            }
        } else {
            tvCurrentPlan.setText("Premium");
        }

        // Format and set expiration date
        if (expirationDate != null && !expirationDate.isEmpty()) {
            // Parses with the same pattern savePurchaseDetails writes. If parsing fails, the raw
            // string is shown with an "Active" status and the renewal line is left as it was.
            try {
                SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                SimpleDateFormat outputFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());

                Date expDate = inputFormat.parse(expirationDate);
                String formattedDate = outputFormat.format(expDate);
                tvExpirationDate.setText(formattedDate);

                // Calculate days remaining
                Calendar currentCal = Calendar.getInstance();
                Calendar expCal = Calendar.getInstance();
                expCal.setTime(expDate);

                long diffInMillis = expCal.getTimeInMillis() - currentCal.getTimeInMillis();
                // Integer division truncates toward zero. For example, 36 hours left gives 1 day,
                // and 12 hours past the end gives 0. The status becomes "Expired" only from a full
                // day after the end date, and "Expiring Soon" covers 0 to 7 days.
                long daysRemaining = diffInMillis / (1000 * 60 * 60 * 24);

                // Check whether the subscription was canceled
                boolean isCanceled = premiumManager.isCanceled();

                // Update status based on expiration
                if (daysRemaining < 0) {
                    tvSubscriptionStatus.setText("Expired");
                    tvSubscriptionStatus.setTextColor(Color.parseColor("#F44336"));
                    tvRenewalInfo.setText("Your subscription has expired. Please renew to continue enjoying premium features.");
                } else if (daysRemaining <= 7) {
                    tvSubscriptionStatus.setText("Expiring Soon");
                    tvSubscriptionStatus.setTextColor(Color.parseColor("#FF9800"));

                    // The canceled flag comes from the chosen purchase's auto-renew state, as set
                    // by checkSubscriptionStatus.
                    if (!isCanceled) {
                        tvRenewalInfo.setText("Your subscription will automatically renew on " + formattedDate);
                    } else {
                        tvRenewalInfo.setText("Your subscription will expire on " + formattedDate);
                    }
                } else {
                    tvSubscriptionStatus.setText("Active");
                    tvSubscriptionStatus.setTextColor(Color.parseColor("#4CAF50"));

                    if (!isCanceled) {
                        tvRenewalInfo.setText("Your subscription will automatically renew on " + formattedDate);
                    } else {
                        tvRenewalInfo.setText("Your subscription is valid until " + formattedDate);
                    }
                }

            } catch (Exception e) {
                // Any parse or format failure lands here. The catch covers the whole block, so
                // nothing after the failing step runs.
                Log.e(TAG, "Error parsing expiration date", e);
                tvExpirationDate.setText(expirationDate);
                tvSubscriptionStatus.setText("Active");
                tvSubscriptionStatus.setTextColor(Color.parseColor("#4CAF50"));
            }
        } else {
            tvExpirationDate.setText("N/A");
            tvSubscriptionStatus.setText("Active");
            tvSubscriptionStatus.setTextColor(Color.parseColor("#4CAF50"));
            tvRenewalInfo.setText("Your subscription is active");
        }

        Log.d(TAG, "Subscription details displayed - Type: " + subscriptionType +
                ", Expiration: " + expirationDate);
    }

    /**
     * Enters plan-change mode: sets isChangingPlan and shows the same picker layout as the else
     * branch of updateUIForPremiumStatus, with plan-change wording. Leaving happens through back,
     * or through handlePurchase after a successful purchase.
     */
    private void handleChangePlan() {
        isChangingPlan = true;

        // Show subscription options UI but hide active subscription
        layoutActiveSubscription.setVisibility(View.GONE);
        layoutSubscriptionOptions.setVisibility(View.VISIBLE);
        layoutFeatures.setVisibility(View.VISIBLE);
        btnSubscribe.setVisibility(View.VISIBLE);
        btnSubscribe.setText("Change to This Plan");

        tvTitle.setText("Change Your Plan");
        showToast("Select a new plan to switch your subscription");
    }

    /**
     * Opens Play's subscription page in whatever app handles the URL. If no activity can handle
     * it, the error is caught and the user gets a toast.
     */
    private void handleManageSubscription() {
        // Open Play Store subscription management
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/account/subscriptions"));
            startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "Error opening subscription management", e);
            showToast("Unable to open subscription management. Please visit the Play Store.");
        }
    }

    /**
     * Posts to the UI thread so it can be called from billing callbacks that may run on other
     * threads.
     */
    private void showToast(String message) {
        runOnUiThread(() -> Toast.makeText(this, message, Toast.LENGTH_SHORT).show());
    }

    /**
     * Redraws from stored state right away, then refreshes it. It uses Play's purchase list when
     * the client is connected, and SubscriptionVerifier otherwise, for example on the first resume
     * while onCreate's connection is still pending.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateUIForPremiumStatus();

        // A ready client gives the same purchase check as the connection callback, picking up
        // changes made while the screen was in the background.
        if (billingClient != null && billingClient.isReady()) {
            checkSubscriptionStatus();
        } else {
            verifySubscriptionWithVerifier();
        }
    }

    /**
     * Creates a SubscriptionVerifier just for this check and calls its cleanup() once either
     * callback runs.
     */
    private void verifySubscriptionWithVerifier() {
        SubscriptionVerifier verifier = new SubscriptionVerifier(this);

        verifier.verifySubscription(new SubscriptionVerifier.VerificationCallback() {
            @Override
            public void onVerificationComplete(boolean isActive) {
                Log.d(TAG, "SubscriptionVerifier check complete: " + isActive);
                // Only redraws the screen from premiumManager. The isActive value itself is only
                // logged.
                runOnUiThread(() -> updateUIForPremiumStatus());
                verifier.cleanup();
            }

            @Override
            public void onVerificationFailed(String error) {
                Log.e(TAG, "SubscriptionVerifier check failed: " + error);
                // On failure the screen keeps what onResume drew from stored state.
                verifier.cleanup();
            }
        });
    }

    /**
     * Closes the billing connection so the client does not outlive the activity. A reconnect in
     * progress may still be left running.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (billingClient != null) {
            billingClient.endConnection();
        }
    }
}
