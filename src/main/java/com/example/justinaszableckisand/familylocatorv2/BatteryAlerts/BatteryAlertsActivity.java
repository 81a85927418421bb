/*
 * Lists the other members of the current circle, each with a battery-alert switch, and fills that
 * list in two presenter round trips. init asks the presenter for the circle's users.
 * setupUsersList drops the signed-in user and then requests the saved alerts. setupFinalUserList
 * merges those alerts into the user list and gives it to the recycler view. The circle id, user id
 * and API key are read from shared preferences at each call. Switch changes go to the presenter as
 * post or delete requests, and each result is matched back to its row by tracked user id; an empty
 * list shows a blank-state fragment instead.
 */
package com.example.justinaszableckisand.familylocatorv2.BatteryAlerts;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.justinaszableckisand.familylocatorv2.BatteryAlertsUsersAdapter;
import com.example.justinaszableckisand.familylocatorv2.PremiumActivity.PremiumActivity;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.WhiteScreenFragment;
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseActivity;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.BatteryAlerts.BatteryAlertData;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.CircleUsers;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.WhiteScreenData;
import com.example.justinaszableckisand.familylocatorv2.zUtils.DialogsToatSnackbarsHelper;
import com.example.justinaszableckisand.familylocatorv2.zUtils.HelperUtilitys;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;
import com.example.justinaszableckisand.familylocatorv2.zUtils.UIHelper;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class BatteryAlertsActivity extends BaseActivity implements BatteryAlertsContract.View, OnBatteryAlertSwitchChange {

    /**
     * Assigned only in setPresenter, so every request below depends on the presenter having been
     * handed to this view first.
     */
    BatteryAlertsContract.Presenter mPresenter;
    TextView mAppBarTitle;
    AppBarLayout mAppBarLayout;
    WhiteScreenFragment mWhiteScreenFragment;
    FragmentTransaction mFragmentTransaction;

    RecyclerView rcUsers;
    ImageView ivAdd, ivExit, toollbarImage;
    TextView tvAdTitle, tvAdSubtitle;
    LinearLayoutManager mLinearLayoutManager;
    BatteryAlertsUsersAdapter mBatteryAlertsUsersAdapter;
    /**
     * Circle members other than the signed-in user, set in setupUsersList; setupFinalUserList
     * iterates it, so it must be filled before the alert reply arrives.
     */
    List<User> mUsersList;
    /**
     * Holds the same rows in the same order as the adapter, so that post and delete replies can be
     * turned back into a row position; it is empty when the blank screen is shown.
     */
    List<BatteryAlertData> mFinalBatteryAlertDataList;

    @BindView(R.id.flContainer)
    FrameLayout flContainer;

    /**
     * Views must be bound and looked up before setupAppBar() and init() touch them, and the
     * progress bar stays up until the list, the blank screen or an error message replaces it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_alerts);
        ButterKnife.bind(this);
        showSmallProgressBar();
        initViews();
        setupAppBar();
        init();
    }

    @Override
    public void onBackPressed() {
        UIHelper.backToMainScreen(this);
        super.onBackPressed();
    }

    @Override
    public void setPresenter(BatteryAlertsContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onError(int error) {

    }

    @Override
    public void onError(String error) {
        // Hides the progress bar so a failed request doesn't leave it spinning.
        cancelSmallProgressBar();
        DialogsToatSnackbarsHelper.showToast(this, error);
    }

    @Override
    public void setupUsersList(@NotNull CircleUsers usersList) {
        Log.e("currentUserId", String.valueOf(SharedPreferenceUtils.getInstance(this).getIntValue("user_id", 0)));
        if (usersList.getData().getUsers() != null) {
            if (usersList.getData().getUsers().size() > 0) {
                mUsersList = usersList.getData().getUsers();
                for (int i = 0; i < mUsersList.size(); i++) {
                    // Compares against the stored user id (default 0); only the first match is
                    // removed, and the loop stops at once because removal shifts the later
                    // indices.
                    if (mUsersList.get(i).getId() == SharedPreferenceUtils.getInstance(this).getIntValue("user_id", 0)) {
                        Log.e("removedUser", mUsersList.get(i).getEmail());
                        mUsersList.remove(i);
                        break;
                    }
                }
                // The alert request goes out only after mUsersList is stored, because its reply is
                // merged against that list.
                mPresenter.getBatteryAlertsUsers(SharedPreferenceUtils.getInstance(this).getStringValue("api_key", ""), SharedPreferenceUtils.getInstance(this).getIntValue("current_circle_id", 0));
            } else {
                // No users came back, so the blank screen takes the place of the list and also
                // clears the progress bar.
                loadBlankFragment();
            }
        } else {
            loadBlankFragment();
        }
    }

    private void init() {
        // The instance isn't kept here; the getAllUsers call below works only if this constructor
        // has already passed itself to setPresenter.
        new BatteryAlertsPresenter(this, this);
        mLinearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rcUsers.setLayoutManager(mLinearLayoutManager);
        // Starts the load chain; the reply arrives in setupUsersList, or in onError on failure.
        mPresenter.getAllUsers(SharedPreferenceUtils.getInstance(this).getIntValue("current_circle_id", 0), SharedPreferenceUtils.getInstance(this).getStringValue("api_key", ""));
    }

    private void initViews() {
        mAppBarTitle = findViewById(R.id.appBarTopTitle);
        mAppBarLayout = findViewById(R.id.appBarLayout);
        rcUsers = findViewById(R.id.rcUsers);
        ivAdd = findViewById(R.id.ivAdd);
        ivExit = findViewById(R.id.ivExit);
        toollbarImage = findViewById(R.id.toollbarImage);
        tvAdTitle = findViewById(R.id.tvAdTitle);
        tvAdSubtitle = findViewById(R.id.tvAdSubtitle);
    }

    private void setupAppBar() {
        ivAdd.setVisibility(View.INVISIBLE);
        ivExit.setOnClickListener(v -> onBackPressed());
        toollbarImage.setImageResource(R.drawable.image_battery_low);
        tvAdTitle.setText("Battery alerts");
        tvAdSubtitle.setText("Get an alert when someone is running low on battery so you'll know where they are in case their phone goes offline");
        // Shows the small title only while the app bar is fully collapsed.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // Starts true so that the first callback in the expanded state hides the title.
            boolean isShow = true;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                //Initialize the size of the scroll
                if (scrollRange == -1) {
                    // Read once on the first callback, after layout, and reused for every later
                    // offset.
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                //Check if the view is collapsed
                if (scrollRange + verticalOffset == 0) {
                    // Example: with a scroll range of 300, an offset of -300 sums to 0, so the bar
                    // counts as collapsed; any other offset counts as expanded.
                    mAppBarTitle.setVisibility(View.VISIBLE);
                    mAppBarTitle.setText("Battery Alerts");
                    isShow = true;
                } else if (isShow) {
                    // The isShow flag makes the hide run once per collapse and expand cycle, not
                    // on every offset change.
                    mAppBarTitle.setVisibility(View.INVISIBLE);
                    mAppBarTitle.setText(" ");
                    isShow = false;
                }
            }
        });
    }

    /**
     * Uses add, so the fragment is placed in flContainer on top of whatever is already there.
     */
    public void loadBlankFragment() {
        mFragmentTransaction = getSupportFragmentManager().beginTransaction();
        mWhiteScreenFragment = new WhiteScreenFragment();
        WhiteScreenData data = new WhiteScreenData(R.drawable.ic_battery_low,
                1,
                getString(R.string.ws_low_battery_title),
                getString(R.string.ws_low_battery_subtitle),
                getString(R.string.ws_low_battery_btn_text));
        // The fragment gets its drawable, titles and button text as a single JSON string under the
        // bundle key below.
        String json = new Gson().toJson(data);

        Bundle bundle = new Bundle();
        bundle.putString("white_screen_bundle_data", json);

        mWhiteScreenFragment.setArguments(bundle);
        mFragmentTransaction.add(R.id.flContainer, mWhiteScreenFragment);
        // Allowing state loss lets the commit go through even when a network reply lands after the
        // activity has saved its state; the transaction may then not survive a restore.
        mFragmentTransaction.commitAllowingStateLoss();
        cancelSmallProgressBar();
    }

    /**
     * Keeps the list for index lookups before deciding between the adapter and the blank screen;
     * the progress bar is cleared on both paths.
     */
    private void setUpRecyclerView(List<BatteryAlertData> batteryAlertData) {
        if (batteryAlertData.size() > 0) {
            mBatteryAlertsUsersAdapter = new BatteryAlertsUsersAdapter(this, batteryAlertData, this);
            rcUsers.setAdapter(mBatteryAlertsUsersAdapter);
            mFinalBatteryAlertDataList = batteryAlertData;
        } else {
            mFinalBatteryAlertDataList = new ArrayList<>();
            loadBlankFragment();
        }
        cancelSmallProgressBar();
    }

    /**
     * Builds a placeholder row for a member with no saved alert, with id 0 and disabled, so the
     * switch can create an alert through a post.
     */
    private BatteryAlertData getBatteryAlertDataOnlyWithUser(User user) {
        BatteryAlertData batteryAlertData = new BatteryAlertData();
        batteryAlertData.setCircleId(SharedPreferenceUtils.getInstance(this).getIntValue("current_circle_id", 0));
        batteryAlertData.setId(0);
        batteryAlertData.setObserverUid(0);
        batteryAlertData.setIsEnabled(0);
        batteryAlertData.setWasFired(0);
        batteryAlertData.setUpdatedAt("");
        batteryAlertData.setTrackedUid(user.getId());
        batteryAlertData.setTrackedUser(user);
        return batteryAlertData;
    }

    /**
     * Used when no alerts exist at all; every remaining member gets a placeholder, in mUsersList
     * order.
     */
    private List<BatteryAlertData> getEmptyUsersList() {
        List<BatteryAlertData> batteryAlertData = new ArrayList<>();
        for (User user : mUsersList) {
            batteryAlertData.add(getBatteryAlertDataOnlyWithUser(user));
        }
        return batteryAlertData;
    }

    @Override
    public void updateInfoAfterPost(@NotNull BatteryAlertData batteryAlertData) {
        updateRecyclerView(batteryAlertData);
    }

    @Override
    public void updateInfoAfterDelete(@NotNull BatteryAlertData batteryAlertData) {
        updateRecyclerView(batteryAlertData);
    }

    /**
     * Passes the returned alert as the change payload so the adapter can rebind only that row;
     * mFinalBatteryAlertDataList itself is left as it was.
     */
    private void updateRecyclerView(BatteryAlertData batteryAlertData) {
        mBatteryAlertsUsersAdapter.notifyItemChanged(getUpdatingUserIndex(batteryAlertData), batteryAlertData);
    }

    /**
     * Returns the last row whose tracked user id matches, or 0 when none does; for example, rows
     * tracking 5, 7 and 9 and a reply for 7 give 1.
     */
    private int getUpdatingUserIndex(BatteryAlertData batteryAlertData) {
        int index = 0;
        for (int i = 0; i < mFinalBatteryAlertDataList.size(); i++) {
            if (mFinalBatteryAlertDataList.get(i).getTrackedUid().equals(batteryAlertData.getTrackedUid())) {
                index = i;
            }
        }
        return index;
    }

    /**
     * Produces one row per entry in mUsersList, in that order, taking the saved alert when one
     * tracks that user and a placeholder otherwise; alerts for users not in the list are dropped.
     * Example: users 5 and 7 with a single alert tracking 7 give a placeholder for 5, then the
     * saved alert for 7.
     */
    @Override
    public void setupFinalUserList(List<? extends BatteryAlertData> userAlertList) {
        List<BatteryAlertData> finalList = new ArrayList<>();
        if (userAlertList != null && userAlertList.size() > 0) {
            for (User user : mUsersList) {
                for (int i = 0; i < userAlertList.size(); i++) {
                    if (user.getId().equals(userAlertList.get(i).getTrackedUid())) {
                        finalList.add(userAlertList.get(i));
                        break;
                    } else {
                        // Reached only when the last alert also failed to match, so this user has
                        // no saved alert and gets a placeholder.
                        if (i == userAlertList.size() - 1) {
                            if (user.getId().equals(userAlertList.get(i).getTrackedUid())) {
                                finalList.add(userAlertList.get(i));
                            } else {
                                finalList.add(getBatteryAlertDataOnlyWithUser(user));
                            }
                        }
                    }
                }
            }
        } else {
            finalList = getEmptyUsersList();
        }
        setUpRecyclerView(finalList);
    }

    @Override
    public void onBatteryAlertSwitchChange(Switch switchView, boolean isChecked, @NotNull BatteryAlertData batteryAlertData) {
        // Alerts can be changed only in premium circles.
        if (HelperUtilitys.isCirclePremium(this)) {
            if (isChecked) {
                // Only disabled entries, such as placeholders, are posted; checking an already
                // enabled one sends nothing.
                if (batteryAlertData.getIsEnabled() == 0) {
                    mPresenter.postBatteryAlert(SharedPreferenceUtils.getInstance(this).getStringValue("api_key", ""), batteryAlertData);
                }
            } else {
                // Unchecking always requests a delete, whatever the entry's state.
                mPresenter.deleteBatteryAlert(SharedPreferenceUtils.getInstance(this).getStringValue("api_key", ""), batteryAlertData);
            }
        } else {
            // A non-premium user can't leave the switch on: it is reset, and the premium screen
            // opens with the extra value "history".
            switchView.setChecked(false);
            Intent intent = new Intent(BatteryAlertsActivity.this, PremiumActivity.class);
            intent.putExtra("extraStringBack", "history");
            startActivity(intent);
        }
    }
}
