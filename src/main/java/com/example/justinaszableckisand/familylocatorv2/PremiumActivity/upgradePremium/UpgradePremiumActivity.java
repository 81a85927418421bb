/*
 * Shows a premium screen whose benefit pages turn by themselves, and whose upgrade button sends
 * the user to PremiumActivity with the product id bought for the current circle. onCreate binds
 * the views and wires the buttons. It then reads the circle id, user id and api key from shared
 * preferences, builds the pager and its indicator from one benefits list, starts the presenter and
 * finally a Timer that turns the pages. The working upgrade handler is installed by
 * setOnUpgradeClickListener, which replaces a placeholder listener. Leaving the screen returns to
 * the main screen, and onDestroy cancels the Timer.
 */
package com.example.justinaszableckisand.familylocatorv2.PremiumActivity.upgradePremium;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.justinaszableckisand.familylocatorv2.PremiumActivity.PremiumActivity;
import com.example.justinaszableckisand.familylocatorv2.PremiumActivity.PremiumViewPagerAdapter;
import com.example.justinaszableckisand.familylocatorv2.PremiumActivity.models.UserPremiumDataHistory;
import com.example.justinaszableckisand.familylocatorv2.PremiumActivity.models.UserPremiumsData;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseActivity;
import com.example.justinaszableckisand.familylocatorv2.zUtils.DialogsToatSnackbarsHelper;
import com.example.justinaszableckisand.familylocatorv2.zUtils.FadeOutTransformation;
import com.example.justinaszableckisand.familylocatorv2.zUtils.HelperUtilitys;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;
import com.example.justinaszableckisand.familylocatorv2.zUtils.UIHelper;
import com.rd.PageIndicatorView;

import java.util.Timer;
import java.util.TimerTask;

import org.jetbrains.annotations.NotNull;

public class UpgradePremiumActivity extends BaseActivity implements UpgradePremiumContract.View {

    // ----- Constants
    private static final String TAG = "existingPremium";

    /**
     * Three strings passed together to the info dialog shown when no product id matches the
     * current circle.
     */
    private final String NOTIFICATIONS_TEXTS[] = {
            "Attention", "We're happy to hear that you want to upgrade. \n But only admin can upgrade this Circle.\n " +
            " If you're still interested in upgrading, please contact circle owner.", "Ok"
    };

    // ----- Variables
    int currentPage = 0;
    // Initialize Timer and Timer Task for Autoscroll ViewPager
    Timer mTimer;
    /**
     * With these two values the first page turn comes 3 s after start, and each later one 5 s
     * after the previous.
     */
    private final long DELAY_MS = 3000; // delay in milliseconds before task is to be executed
    private final long PERIOD_MS = 5000; // time in milliseconds between successive task executions.

    @BindView(R.id.ivExit)
    ImageView ivExit;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.pageIndicator)
    PageIndicatorView pageIndicator;
    @BindView(R.id.mViewPager)
    ViewPager mViewPager;
    @BindView(R.id.cvBtnUpgrade)
    CardView cvBtnUpgrade;
    @BindView(R.id.btnCancel)
    TextView btnCancel;

    UpgradePremiumContract.Presenter mPresenter;
    PremiumViewPagerAdapter mPremiumViewPagerAdapter;

    /**
     * Filled from shared preferences in initNeededPreferences; 0 and an empty key mean nothing was
     * stored.
     */
    int currentCircleId = 0, currentUserId = 0;
    String apiKey = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_existing_premiuim);
        ButterKnife.bind(this);

        setOnClickListeners();

        init();
    }

    private void setOnClickListeners() {
        ivExit.setOnClickListener(view -> {
            onBackPressed();
        });

        // Placeholder: until setOnUpgradeClickListener replaces this listener, a tap only shows
        // the progress bar.
        cvBtnUpgrade.setOnClickListener(view -> {
            showSmallProgressBar();
        });

        btnCancel.setOnClickListener(view -> {
            openSubscriptionPage();
        });
    }

    @Override
    public void onBackPressed() {
        // Goes to the main screen instead of the previous one, then finish removes this screen
        // from the back stack.
        UIHelper.backToMainScreen(this);
        finish();
    }

    @Override
    protected void onDestroy() {
        // The benefit pages stop turning with the screen.
        mTimer.cancel();
        super.onDestroy();
    }

    private void init() {
        // Runs before anything else so currentCircleId is set before any upgrade tap compares
        // against it.
        initNeededPreferences();
        UpgradePremiumPresenter presenter = new UpgradePremiumPresenter(this, this);

        // The adapter and the indicator count both take this list, so the dots match the pages;
        // the auto-scroll also wraps on its size.
        mPremiumViewPagerAdapter = new PremiumViewPagerAdapter(this, HelperUtilitys.getPremiumBenefitsList());
        mViewPager.setAdapter(mPremiumViewPagerAdapter);
        mViewPager.setPageTransformer(true, new FadeOutTransformation());
        pageIndicator.setCount(HelperUtilitys.getPremiumBenefitsList().size());
        pageIndicator.setSelection(0);

        presenter.onCreate();

        startAutoViewPagerAnimations();
    }

    private void initNeededPreferences() {
        currentCircleId = SharedPreferenceUtils.getInstance(this).getIntValue("current_circle_id", 0);
        currentUserId = SharedPreferenceUtils.getInstance(this).getIntValue("user_id", 0);
        apiKey = SharedPreferenceUtils.getInstance(this).getStringValue("api_key", "");
    }

    private void startAutoViewPagerAnimations() {
        // Created on the thread that runs onCreate, so posting to it moves each page change off
        // the Timer's background thread onto the thread that owns the views.
        final Handler handler = new Handler();
        Runnable Update = new Runnable() {
            @Override
            public void run() {
                // currentPage is read and changed only in this Runnable. With 4 benefits the ticks
                // show 0, 1, 2 and 3; currentPage then reaches 4 and is reset, so page 0 shows
                // again.
                if (currentPage == HelperUtilitys.getPremiumBenefitsList().size()) {
                    currentPage = 0;
                }
                mViewPager.setCurrentItem(currentPage, true);
                pageIndicator.setSelection(currentPage);
                currentPage++;
            }
        };
        // Each call starts a new Timer; cancelling it in onDestroy stops all further ticks.
        mTimer = new Timer(); // This will create a new Thread
        mTimer.schedule(new TimerTask() { // task to be scheduled
            @Override
            public void run() {
                handler.post(Update);
            }
        }, DELAY_MS, PERIOD_MS);
    }

    @Override
    public void setPresenter(UpgradePremiumContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onError(String error) {

    }

    @Override
    public void onError(int error) {

    }

    @Override
    public void setOnUpgradeClickListener(@NotNull UserPremiumsData data) {
        // A view holds one click listener, so this replaces the placeholder set in
        // setOnClickListeners.
        cvBtnUpgrade.setOnClickListener(view -> {
            String productId = "";

            // Null or empty data goes straight to the info dialog.
            if (data.getData() != null && data.getData().size() > 0) {
                for (int i = 0; i < data.getData().size(); i++) {
                    // Takes the first entry whose purchase is for the current circle and has a
                    // non-null product id; entries for other circles are skipped.
                    if (currentCircleId == data.getData().get(i).getPurchase().getCircleId()) {
                        if (data.getData().get(i).getPurchase().getProductId() != null) {
                            productId = data.getData().get(i).getPurchase().getProductId();
                            break;
                        }
                    }
                }

                // An empty id, whether none was found or an empty one was sent, leads to the info
                // dialog instead of PremiumActivity.
                if (!productId.equals("")) {
                    Intent intent = new Intent(this, PremiumActivity.class);
                    intent.putExtra("productId", productId);
                    startActivity(intent);

                    Log.e(TAG, "setOnUpgradeClickListener: UPGRADE SKU DETAILS -->>> " + productId);
                } else
                    DialogsToatSnackbarsHelper.showInfoDialog(this, NOTIFICATIONS_TEXTS,
                            dialog -> {
                                dialog.dismiss();
                            });
            } else
                DialogsToatSnackbarsHelper.showInfoDialog(this, NOTIFICATIONS_TEXTS,
                        dialog -> {
                            dialog.dismiss();
                        });

            // Runs on every path, after the intent starts or the dialog opens, so the progress bar
            // shown for the tap is cancelled each time.
            cancelSmallProgressBar();
        });
    }

    private void openSubscriptionPage() {
        try {
            // Opens the Play Store subscriptions URL in whatever app handles it; if none does,
            // startActivity throws and a toast is shown instead.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/account/subscriptions")));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Cant open the browser...", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }
}
