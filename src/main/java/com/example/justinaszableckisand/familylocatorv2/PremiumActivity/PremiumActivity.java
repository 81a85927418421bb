/*
 * Shows a subscription paywall with auto-turning benefit pages, three plan cards and a button that
 * starts a Play Billing subscription purchase. onCreate reads the intent extras and connects the
 * billing client. When setup succeeds, prepareSkuInfo loads the subscription details and current
 * purchases, fills the price labels, drops plans already owned and then wires the purchase button.
 * The billing client reports the result to onPurchasesUpdated, which hands each purchase to the
 * presenter for validation; the presenter answers through onSuccess or onError. Card taps write
 * selectedPremiumType, which the button reads at click time, and mPurchase is kept so that one
 * failed validation can be sent again.
 */
package com.example.justinaszableckisand.familylocatorv2.PremiumActivity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseActivity;
import com.example.justinaszableckisand.familylocatorv2.cMainScreen.MainScreenActivity;
import com.example.justinaszableckisand.familylocatorv2.zUtils.DialogsToatSnackbarsHelper;
import com.example.justinaszableckisand.familylocatorv2.zUtils.FadeOutTransformation;
import com.example.justinaszableckisand.familylocatorv2.zUtils.HelperUtilitys;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;
import com.example.justinaszableckisand.familylocatorv2.zUtils.UIHelper;
import com.rd.PageIndicatorView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the presenter's view and as the purchase listener that setupBillingClient registers
 * with the billing client through setListener(this).
 */
public class PremiumActivity extends BaseActivity implements PremiuimContract.View, PurchasesUpdatedListener {

    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    @BindView(R.id.pageIndicator)
    PageIndicatorView pageIndicator;
    @BindView(R.id.cvBtnStartFreeTrail)
    CardView cvBtnStartFreeTrail;
    @BindView(R.id.ivExit)
    ImageView ivExit;
    @BindView(R.id.tvDelcine)
    TextView tvDelcine;
    @BindView(R.id.cvSixMonthsCardAdvice)
    CardView cvSixMonthsCardAdvice;
    @BindView(R.id.tvOneYearPrice)
    TextView tvOneYearPrice;
    @BindView(R.id.tvSixMonthsPrice)
    TextView tvSixMonthsPrice;
    @BindView(R.id.tvOneMonthPrice)
    TextView tvOneMonthPrice;
    @BindView(R.id.rbOneYear)
    RadioButton rbOneYear;
    @BindView(R.id.rbSixMonths)
    RadioButton rbSixMonths;
    @BindView(R.id.rbOneMonth)
    RadioButton rbOneMonth;
    @BindView(R.id.cvOneYearMainBorderCard)
    CardView cvOneYearMainBorderCard;
    @BindView(R.id.cvSixMonthsMainBorderCard)
    CardView cvSixMonthsMainBorderCard;
    @BindView(R.id.cvOneMonthMainBorderCard)
    CardView cvOneMonthMainBorderCard;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvPrivacyPolicyBtn)
    TextView tvPrivacyPolicyBtn;
    @BindView(R.id.tvTermsBtn)
    TextView tvTermsBtn;
    @BindView(R.id.cvOneYearCardAdvice)
    CardView cvOneYearCardAdvice;
    @BindView(R.id.flOneYearCard)
    FrameLayout flOneYearCard;
    @BindView(R.id.flSixMonthsCard)
    FrameLayout flSixMonthsCard;
    @BindView(R.id.flOneMonthCard)
    FrameLayout flOneMonthCard;

    /**
     * Set only in setPresenter. init constructs a PremiumPresenter with this view, and the field
     * must be set before onPurchasesUpdated or onError use it.
     */
    PremiuimContract.Presenter mPresenter;
    BillingClient mBillingClient;
    PremiumViewPagerAdapter mPremiumViewPagerAdapter;

    final long DELAY_MS = 3000;//delay in milliseconds before task is to be executed
    final long PERIOD_MS = 5000; // time in milliseconds between successive task executions.
    /**
     * Created in startAutoViewPagerAnimations and cancelled both on a drag and in onDestroy;
     * calling Timer.cancel more than once has no further effect.
     */
    Timer mTimer;
    /**
     * Index of the page the next timer tick will show. It goes back to 0 once it equals the number
     * of benefit pages.
     */
    int currentPage = 0;
    /**
     * Read from shared preferences in init, with 0 when the key is missing, and passed unchanged
     * to every validatePurchase call.
     */
    int currentCircleId = 0;
    /**
     * Read from shared preferences in init and sent with every validation request.
     */
    String apiKey = "";

    /**
     * Chooses between retrying validation and showing an error in onError(1).
     */
    boolean secondAttemptToValidate = true;
    private static final String TAG = "premiumActions";

    /**
     * True when the intent carries "extraStringBack". onBackPressed then only finishes this screen
     * instead of returning to the main screen.
     */
    boolean comesFromActivitys = false;


    /**
     * SKU taken from the "productId" extra. When it names one of the three plans, the purchase is
     * built with setOldSku so that the new plan replaces it.
     */
    String previosSkuId = "";

    //default is six months
    int selectedPremiumType = 2;

    /**
     * The most recent purchase passed to validation, kept so that onError(1) can send it once
     * more.
     */
    Purchase mPurchase;


    /**
     * Views are bound before anything touches them. The progress bar shown here stays until
     * updateCardsTexts hides it after the SKU query returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium);
        ButterKnife.bind(this);
        showSmallProgressBar();
        if (getIntent().getStringExtra("productId") != null) {
            previosSkuId = getIntent().getStringExtra("productId");
        }
        if (getIntent().getStringExtra("extraStringBack") != null) {
            comesFromActivitys = true;
        }
        // The billing connection is asynchronous, so its callbacks run after init has bound the
        // adapter and listeners.
        setupBillingClient();
        init();
        setOnCardSelectListeners();

    }

    @Override
    protected void onDestroy() {
        // The benefit pages stop turning with the screen.
        mTimer.cancel();
        super.onDestroy();
    }

    /**
     * The decline text, the exit icon and a failed SKU query all lead here, so they share this
     * choice between finishing and going to the main screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (comesFromActivitys)
            finish();
        else
            UIHelper.backToMainScreen(this);
    }

    /**
     * Sets up the benefit pager and its indicator, the default plan selection and the stored
     * credentials, then starts the auto-advance and the listeners.
     */
    private void init() {
        new PremiumPresenter(this, this);
        mPremiumViewPagerAdapter = new PremiumViewPagerAdapter(this, HelperUtilitys.getPremiumBenefitsList());
        mViewPager.setAdapter(mPremiumViewPagerAdapter);
        mViewPager.setPageTransformer(true, new FadeOutTransformation());
        pageIndicator.setCount(HelperUtilitys.getPremiumBenefitsList().size());
        pageIndicator.setSelection(0);
        // Checking the six-month radio matches the default selectedPremiumType of 2.
        rbSixMonths.setChecked(true);
        currentCircleId = SharedPreferenceUtils.getInstance(this).getIntValue("current_circle_id", 0);
        apiKey = SharedPreferenceUtils.getInstance(this).getStringValue("api_key", "");
        // The radios can't be tapped directly, so the selection changes only through the card
        // listeners, which keep selectedPremiumType and the visuals in step.
        rbOneMonth.setClickable(false);
        rbSixMonths.setClickable(false);
        rbOneYear.setClickable(false);
        startAutoViewPagerAnimations();
        setViewPagerListeners();
        setButtonsListeners();
    }

    /**
     * Terms and privacy open a web view with a URL taken from string resources.
     */
    private void setButtonsListeners() {
        tvDelcine.setOnClickListener(v -> PremiumActivity.this.onBackPressed());
        ivExit.setOnClickListener(v -> PremiumActivity.this.onBackPressed());
        tvTermsBtn.setOnClickListener(v -> {
            UIHelper.openWebView(PremiumActivity.this, PremiumActivity.this.getString(R.string.termsOfUse));
        });
        tvPrivacyPolicyBtn.setOnClickListener(v -> {
            UIHelper.openWebView(PremiumActivity.this, PremiumActivity.this.getString(R.string.privacyPolicy));
        });

    }


    /**
     * Each card sets selectedPremiumType (1 one year, 2 six months, 3 one month), checks its own
     * radio, colours its border with the primary colour and clears the other two. The one-month
     * card makes no advice badge visible and only hides the other two badges.
     */
    private void setOnCardSelectListeners() {
        flOneYearCard.setOnClickListener(v -> {
            selectedPremiumType = 1;
            rbOneYear.setChecked(true);
            cvOneYearCardAdvice.setVisibility(View.VISIBLE);
            cvOneYearMainBorderCard.setCardBackgroundColor(getResources().getColor(R.color.colorPrimary));
            rbOneMonth.setChecked(false);
            rbSixMonths.setChecked(false);
            cvOneMonthMainBorderCard.setCardBackgroundColor(Color.TRANSPARENT);
            cvSixMonthsCardAdvice.setVisibility(View.INVISIBLE);
            cvSixMonthsMainBorderCard.setCardBackgroundColor(Color.TRANSPARENT);
        });
        flSixMonthsCard.setOnClickListener(v -> {
            selectedPremiumType = 2;
            rbSixMonths.setChecked(true);
            cvSixMonthsCardAdvice.setVisibility(View.VISIBLE);
            cvSixMonthsMainBorderCard.setCardBackgroundColor(getResources().getColor(R.color.colorPrimary));
            rbOneMonth.setChecked(false);
            rbOneYear.setChecked(false);
            cvOneYearCardAdvice.setVisibility(View.INVISIBLE);
            cvOneYearMainBorderCard.setCardBackgroundColor(Color.TRANSPARENT);
            cvOneMonthMainBorderCard.setCardBackgroundColor(Color.TRANSPARENT);
        });
        flOneMonthCard.setOnClickListener(v -> {
            selectedPremiumType = 3;
            rbOneMonth.setChecked(true);
            cvOneMonthMainBorderCard.setCardBackgroundColor(getResources().getColor(R.color.colorPrimary));
            rbSixMonths.setChecked(false);
            rbOneYear.setChecked(false);
            cvSixMonthsCardAdvice.setVisibility(View.INVISIBLE);
            cvSixMonthsMainBorderCard.setCardBackgroundColor(Color.TRANSPARENT);
            cvOneYearCardAdvice.setVisibility(View.INVISIBLE);
            cvOneYearMainBorderCard.setCardBackgroundColor(Color.TRANSPARENT);
        });

    }


    /**
     * Only the scroll-state callback does anything; the other two are empty.
     */
    private void setViewPagerListeners() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // A user's drag stops the auto-advance. A cancelled Timer cannot be scheduled
                // again, so it stays off while this screen lives.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) mTimer.cancel();
            }
        });
    }


    /**
     * A Timer task runs on a background thread, so each tick posts Update to a Handler created on
     * the thread that called onCreate, where views may be changed. With four pages, currentPage
     * shows 0, 1, 2 and 3, then reaches 4, is reset and shows 0 again.
     */
    private void startAutoViewPagerAnimations() {

        final Handler handler = new Handler();
        final Runnable Update = () -> {

            // The wrap check runs before the page is shown, so setCurrentItem never gets an index
            // past the last page.
            if (currentPage == HelperUtilitys.getPremiumBenefitsList().size()) {
                currentPage = 0;
            }
            mViewPager.setCurrentItem(currentPage, true);
            pageIndicator.setSelection(currentPage);
            currentPage++;
        };

        mTimer = new Timer(); // This will create a new Thread
        mTimer.schedule(new TimerTask() { // task to be scheduled

            @Override
            public void run() {
                handler.post(Update);
            }
        }, DELAY_MS, PERIOD_MS);

    }


    /**
     * The billing library requires enablePendingPurchases before build. A lost connection is only
     * logged here and not reconnected.
     */
    private void setupBillingClient() {
        mBillingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.e(TAG, "onBillingSetupFinished: BILLING:  result: OK");
                    // Prices and the purchase button depend entirely on this call, which runs only
                    // after a successful setup.
                    prepareSkuInfo();
                } else {
                    Log.e(TAG, "onBillingSetupFinished: BILLING:  result: " + billingResult.getResponseCode() + findMatchingResultMessage(billingResult.getResponseCode()));
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.e(TAG, "onBillingSetupFinished: BILLING: DISCONNECTED");
            }
        });

    }

    /**
     * Polls every 1500 ms until the client is ready, then requests details for the SKUs in
     * PremiumConstants.mSkuArray as subscriptions. On success it reads the owned subscriptions
     * synchronously from queryPurchases. On failure it shows a toast and leaves through
     * onBackPressed.
     */
    private void prepareSkuInfo() {
        if (mBillingClient.isReady()) {
            SkuDetailsParams mSkuDetailsParams = SkuDetailsParams.newBuilder()
                    .setSkusList(new ArrayList<>(Arrays.asList(PremiumConstants.mSkuArray))).setType(BillingClient.SkuType.SUBS).build();
            mBillingClient.querySkuDetailsAsync(mSkuDetailsParams, new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        Log.e(TAG, "querySkuDetailsAsync: SKU:  result: OK");
                        //get all purchases from database
                        Purchase.PurchasesResult mPurchasesResult = mBillingClient.queryPurchases(BillingClient.SkuType.SUBS);
                        // Prices are filled from the full list before detectRightSku removes owned
                        // plans, so an owned plan still shows its price.
                        updateCardsTexts(skuDetailsList);
                        detectRightSku(mPurchasesResult, skuDetailsList);
                    } else {
                        Log.e(TAG, "querySkuDetailsAsync: SKU:  result: " + billingResult.getResponseCode() + findMatchingResultMessage(billingResult.getResponseCode()));
                        Toast.makeText(PremiumActivity.this, "Something went wrong...", Toast.LENGTH_SHORT).show();
                        onBackPressed();
                    }
                }
            });
        } else {
            new Handler().postDelayed(() -> prepareSkuInfo(), 1500);
        }

    }

    /**
     * Hides the progress bar even when the list is null or short. Prices are written only when at
     * least three details came back, matched by exact SKU id, and any other id is ignored.
     */
    private void updateCardsTexts(List<SkuDetails> skuDetailsList) {
        cancelSmallProgressBar();
        if (skuDetailsList != null && skuDetailsList.size() >= 3) {
            for (SkuDetails skuDetails : skuDetailsList) {
                switch (skuDetails.getSku()) {
                    case "plan_a_one_year":
                        tvOneYearPrice.setText(skuDetails.getPrice());
                        break;
                    case "plan_a_six_months":
                        tvSixMonthsPrice.setText(skuDetails.getPrice());
                        break;
                    case "plan_a_one_month":
                        tvOneMonthPrice.setText(skuDetails.getPrice());
                        break;
                }
            }
        }
    }

    /**
     * Removes from skuDetailsList, in place, every SKU that appears among the owned purchases. For
     * example, owning "plan_a_six_months" leaves only the one-year and one-month entries, so
     * choosing six months later finds no match in getRightSku. If no entry is left, the button is
     * never wired and a toast is shown instead.
     */
    private void detectRightSku(Purchase.PurchasesResult mPurchasesResult, List<SkuDetails> skuDetailsList) {
        if (mPurchasesResult.getPurchasesList() != null && mPurchasesResult.getPurchasesList().size() > 0) {
            for (Purchase purchase : mPurchasesResult.getPurchasesList()) {
                Log.e(TAG, "detectRightSku: Purchases list: getOrderId ->> " + purchase.getOrderId());
                Log.e(TAG, "detectRightSku: Purchases list: getSku ->> " + purchase.getSku());
                Log.e(TAG, "detectRightSku: Purchases list: getPurchaseTime ->> " + purchase.getPurchaseTime());

                for (Iterator<SkuDetails> iterator = skuDetailsList.iterator(); iterator.hasNext(); ) {
                    SkuDetails value = iterator.next();
                    if (purchase.getSku().equals(value.getSku())) {
                        iterator.remove();
                    }
                }
            }
        }

        if (skuDetailsList != null && skuDetailsList.size() > 0) setOnCardClickListener(skuDetailsList);
        else {
            Toast.makeText(PremiumActivity.this, "Something went wrong...", Toast.LENGTH_SHORT).show();
            Log.e(TAG, "updateCardsTexts: SKU LIST EMPTY");
        }
    }

    /**
     * The plan is chosen from selectedPremiumType when the button is clicked, not when the
     * listener is set. A recognised previosSkuId turns the flow into a plan change; otherwise a
     * new subscription starts. The result arrives asynchronously in onPurchasesUpdated.
     */
    private void setOnCardClickListener(List<SkuDetails> skuDetailsList) {

        cvBtnStartFreeTrail.setOnClickListener(v -> {
            BillingFlowParams billingFlowParams;

            SkuDetails mSkuDetails = getRightSku(skuDetailsList);

            if (mSkuDetails != null) {
                if (isExistingProductValid(previosSkuId)) {
                    billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(mSkuDetails).setOldSku(previosSkuId).build();
                    mBillingClient.launchBillingFlow(PremiumActivity.this, billingFlowParams);
                } else {
                    billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(mSkuDetails).build();
                    mBillingClient.launchBillingFlow(PremiumActivity.this, billingFlowParams);
                }
            } else {
                Toast.makeText(PremiumActivity.this, "Something went wrong, try again later", Toast.LENGTH_SHORT).show();
            }

        });
    }

    /**
     * Matches by substring of the SKU id, for example type 1 looks for "one_year" and matches
     * "plan_a_one_year". The whole list is scanned, so the last match wins. It returns null when
     * the wanted plan was filtered out or selectedPremiumType is not 1, 2 or 3.
     */
    private SkuDetails getRightSku(List<SkuDetails> skuDetailsList) {
        SkuDetails mSkuDetails = null;
        String IN_INSTALL_PREFIX;
        for (SkuDetails value : skuDetailsList) {
            Log.e(TAG, "getRightSku: Sku getSku -->>> " + value.getSku());
            Log.e(TAG, "getRightSku: Sku getPrice -->>> " + value.getPrice());
            Log.e(TAG, "getRightSku: Sku getSubscriptionPeriod -->>> " + value.getSubscriptionPeriod());
            Log.e(TAG, "getRightSku: Sku getTitle -->>> " + value.getTitle());
            Log.e(TAG, "getRightSku: Sku getDescription -->>> " + value.getDescription());
            Log.e(TAG, "getRightSku: Sku getType -->>> " + value.getType());

            Log.e(TAG, "getRightSku: selectedPremiumType -->>> " +selectedPremiumType);

            switch (selectedPremiumType) {
                case 1:
                    IN_INSTALL_PREFIX = "one_year";
                    if (value.getSku().contains(IN_INSTALL_PREFIX)) {
                        Log.e(TAG, "getRightSku: ONE_YEAR_PREFIX -->>> " + value.getSku() + " " + value.getTitle());
                        mSkuDetails = value;
                    }
                    break;
                case 2:
                    IN_INSTALL_PREFIX = "six_months";
                    if (value.getSku().contains(IN_INSTALL_PREFIX)) {
                        Log.e(TAG, "getRightSku: SIX_MONTHS_PREFIX -->>> " + value.getSku() + " " + value.getTitle());
                        mSkuDetails = value;
                    }
                    break;
                case 3:
                    IN_INSTALL_PREFIX = "one_month";
                    if (value.getSku().contains(IN_INSTALL_PREFIX)) {
                        Log.e(TAG, "getRightSku: ONE_MONTH_PREFIX -->>> " + value.getSku() + " " + value.getTitle());
                        mSkuDetails = value;
                    }
                    break;
            }

        }
        return mSkuDetails;
    }

    /**
     * Returns true when the SKU contains any of "one_year", "six_months" or "one_month". Without a
     * "productId" extra, previosSkuId keeps its initial value, which contains none of them, so the
     * purchase is built without setOldSku.
     */
    private boolean isExistingProductValid(String previusProductSKU) {
        String IN_INSTALL_PREFIX = "one_year";
        if (previusProductSKU.contains(IN_INSTALL_PREFIX)) {
            Log.e(TAG, "isExistingProductValid: ONE_MONTH_PREFIX -->>> " + previusProductSKU);
            return true;
        } else {
            IN_INSTALL_PREFIX = "six_months";
            if (previusProductSKU.contains(IN_INSTALL_PREFIX)) {
                Log.e(TAG, "isExistingProductValid: ONE_MONTH_PREFIX -->>> " + previusProductSKU);
                return true;
            } else {
                IN_INSTALL_PREFIX = "one_month";
                Log.e(TAG, "isExistingProductValid: ONE_MONTH_PREFIX -->>> " + previusProductSKU);
                return previusProductSKU.contains(IN_INSTALL_PREFIX);
            }
        }
    }

    /**
     * A non-empty purchase list goes to validation whatever the response code is, and the progress
     * bar then stays until the presenter calls onSuccess or onError. mPurchase is overwritten on
     * each pass, so with several purchases only the last is kept for the retry. Without purchases,
     * a user cancel only hides the progress bar and every other code also shows a snackbar.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> list) {
        showSmallProgressBar();
        Log.e(TAG, "onPurchasesUpdated: code " + findMatchingResultMessage(billingResult.getResponseCode()));
        if (list != null && list.size() > 0) {
            for (Purchase purchase : list) {
                Log.e(TAG, "onPurchasesUpdated: Purchases list: getOrderId ->> " + purchase.getOrderId());
                Log.e(TAG, "onPurchasesUpdated: Purchases list: getSku ->> " + purchase.getSku());
                Log.e(TAG, "onPurchasesUpdated: Purchases list: getPurchaseTime ->> " + purchase.getPurchaseTime());
                mPurchase = purchase;
                mPresenter.validatePurchase(apiKey, currentCircleId, purchase.getSku(), getPackageName(), purchase.getOrderId(), purchase.getPurchaseToken());
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            cancelSmallProgressBar();
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ERROR) {
            cancelSmallProgressBar();
            DialogsToatSnackbarsHelper.showSnackbar(getWindow().getDecorView().getRootView(), this, "Something went wrong...");
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.DEVELOPER_ERROR) {
            cancelSmallProgressBar();
            DialogsToatSnackbarsHelper.showSnackbar(getWindow().getDecorView().getRootView(), this, "Developer error..");
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            cancelSmallProgressBar();
            DialogsToatSnackbarsHelper.showSnackbar(getWindow().getDecorView().getRootView(), this, "Item already owned");
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_UNAVAILABLE) {
            cancelSmallProgressBar();
            DialogsToatSnackbarsHelper.showSnackbar(getWindow().getDecorView().getRootView(), this, "Sorry, item unavailable");
        } else {
            cancelSmallProgressBar();
            DialogsToatSnackbarsHelper.showSnackbar(getWindow().getDecorView().getRootView(), this, "Something went wrong...");
        }
    }

    @Override
    public void setPresenter(PremiuimContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    /**
     * Code 1 is a failed validation: the first failure resends mPurchase once, and any later
     * failure shows an error. The flag is never set back to true, so each screen instance retries
     * only once. Code 0 shows a connectivity notice, and other codes only hide the progress bar.
     */
    @Override
    public void onError(int error) {
        cancelSmallProgressBar();
        switch (error) {
            case 1:
                if (secondAttemptToValidate) {
                    secondAttemptToValidate = false;
                    if (mPurchase != null)
                        mPresenter.validatePurchase(apiKey, currentCircleId, mPurchase.getSku(), getPackageName(), mPurchase.getOrderId(), mPurchase.getPurchaseToken());
                } else {
                    DialogsToatSnackbarsHelper.showSneakbar(-1, this, "Error", "Something went wrong...", 0, 0, 0);
                    Log.e(TAG, "onError: After validating, returned null or success = false");
                }
                break;
            case 0:
                DialogsToatSnackbarsHelper.showInfoSneakbar(this, "Attention!", "Check your Internet connection!", R.drawable.ic_bel_png);
                break;
        }

    }

    @Override
    public void onError(String error) {
    }

    /**
     * FLAG_ACTIVITY_NO_HISTORY keeps the main screen out of the back stack once the user leaves
     * it, and finish removes this screen as well.
     */
    @Override
    public void onSuccess() {
        Intent i = new Intent(PremiumActivity.this, MainScreenActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        cancelSmallProgressBar();
        startActivity(i);
        finish();
    }

    /**
     * Turns a billing response code into its constant name for log lines. OK and any code not
     * listed give "BILLING_ERROR_NO_CASE", so onPurchasesUpdated logs that text even for an OK
     * result.
     */
    private String findMatchingResultMessage(int responseCode) {
        String message = "BILLING_ERROR_NO_CASE";
        switch (responseCode) {
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                message = "BILLING_UNAVAILABLE";
                break;
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                message = "DEVELOPER_ERROR";
                break;
            case BillingClient.BillingResponseCode.ERROR:
                message = "ERROR";
                break;
            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                message = "FEATURE_NOT_SUPPORTED";
                break;
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                message = "ITEM_ALREADY_OWNED";
                break;
            case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                message = "ITEM_NOT_OWNED";
                break;
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                message = "ITEM_UNAVAILABLE";
                break;
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                message = "SERVICE_DISCONNECTED";
                break;
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                message = "SERVICE_UNAVAILABLE";
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                message = "USER_CANCELED";
                break;
        }
        return message;
    }
}
