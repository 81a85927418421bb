/*
 * Shows the other members of the current circle, each with their driving speed alert, and lets
 * premium users turn an alert on with a speed dialog or off with a delete. Loading runs in steps:
 * init asks the presenter for the circle's users, setupUsersList drops the signed-in user and asks
 * for speed alerts, and setupFinalUserList pairs each remaining user with their alert or a
 * placeholder before the list is shown. A switch change stores the row in
 * userSpeedAlertsDataToPost for the dialog callbacks, and results come back through
 * updateInfoAfterPost and updateInfoAfterDelete to refresh that row. A step with nothing to show
 * puts a white-screen fragment over the list.
 */
package com.example.justinaszableckisand.familylocatorv2.SpeedLimitAlerts;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.justinaszableckisand.familylocatorv2.PremiumActivity.PremiumActivity;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.SpeedDialogListeners;
import com.example.justinaszableckisand.familylocatorv2.WhiteScreenFragment;
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseActivity;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.SpeedAlerts.SpeedAlertsData;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.CircleUsers;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.WhiteScreenData;
import com.example.justinaszableckisand.familylocatorv2.zUtils.DialogsToatSnackbarsHelper;
import com.example.justinaszableckisand.familylocatorv2.zUtils.HelperUtilitys;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SpeedAlertsUsersAdapter;
import com.example.justinaszableckisand.familylocatorv2.zUtils.UIHelper;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SpeedLimitsActivity extends BaseActivity implements SpeedLimitsActivityContract.View, OnSwitchPositinionChange, SpeedDialogListeners {

    RecyclerView rcUsers;
    SpeedAlertsUsersAdapter mSpeedAlertsUsersAdapter;
    LinearLayoutManager mLinearLayoutManager;
    /**
     * Users of the current circle minus the signed-in user; set in setupUsersList and read when
     * building rows, so it must be set before setupFinalUserList runs.
     */
    List<User> mUsersList;
    /**
     * The rows given to the adapter, searched by getUpdatingUserIndex; assigned only in
     * setUpRecyclerView, and empty when no rows were shown.
     */
    List<SpeedAlertsData> finalSpeedAlertsList;

    //toolbar
    ImageView toollbarImage, ivExit, ivAdd;
    AppBarLayout mAppBarLayout;
    TextView tvAdTitle, tvAdSubtitle, mAppBarTitle;

    /**
     * The row whose switch was turned on, kept between the switch callback and the speed dialog's
     * buttons.
     */
    SpeedAlertsData userSpeedAlertsDataToPost;

    SpeedLimitsActivityContract.Presenter mPresenter;

    // white screen
    FrameLayout flContainer;
    WhiteScreenFragment mWhiteScreenFragment;
    FragmentTransaction mFragmentTransaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speed_limits);

        // The progress bar stays until loading ends in an error, a white screen or a shown list.
        showSmallProgressBar();

        initViews();

        setupAppBar();

        init();
    }

    @Override
    public void onBackPressed() {

        // Goes to the main screen before the superclass back handling runs.
        UIHelper.backToMainScreen(SpeedLimitsActivity.this);

        super.onBackPressed();
    }

    private void initViews() {
        flContainer = findViewById(R.id.flContainer);

        mAppBarTitle = findViewById(R.id.appBarTopTitle);
        mAppBarLayout = findViewById(R.id.appBarLayout);

        rcUsers = findViewById(R.id.rcUsers);

        ivAdd = findViewById(R.id.ivAdd);
        ivExit = findViewById(R.id.ivExit);
        toollbarImage = findViewById(R.id.toollbarImage);
        tvAdTitle = findViewById(R.id.tvAdTitle);
        tvAdSubtitle = findViewById(R.id.tvAdSubtitle);
    }

    private void init() {

        // mPresenter is only assigned in setPresenter and is used in the calls just below, so the
        // presenter has to hand itself over while being constructed.
        new SpeedLimitsActivityPresenter(this, this);

        mLinearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rcUsers.setLayoutManager(mLinearLayoutManager);

        // Loads the users of the circle stored as current_circle_id, defaulting to 0;
        // setupUsersList is the view method that takes the user response.
        mPresenter.getAllUsers(SharedPreferenceUtils.getInstance(SpeedLimitsActivity.this).getIntValue("current_circle_id", 0),
                SharedPreferenceUtils.getInstance(SpeedLimitsActivity.this).getStringValue("api_key", ""));
    }

    @Override
    public void onError(int messageRes) {

    }

    @Override
    public void onError(String message) {
        // Hides the progress shown by onCreate, a post or a delete before showing the message.
        cancelSmallProgressBar();
        DialogsToatSnackbarsHelper.showToast(this, message);
    }



    private void setupAppBar() {

        ivAdd.setVisibility(View.INVISIBLE);
        ivExit.setOnClickListener((a)-> {
            onBackPressed();
        });

        toollbarImage.setImageResource(R.drawable.image_driving_low);
        tvAdTitle.setText("Driving Alerts");
        tvAdSubtitle.setText("Be alerted when your kids go over the speed limit in the vehicle");


        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            // Taken on the first callback, once the bar has a measured range, and reused after
            // that.
            private int scrollRange = -1;

            // Starts true so the first callback while not collapsed hides the title.
            private boolean isShow = true;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // verticalOffset runs from 0 when expanded down to minus the scroll range when
                // collapsed; with a range of 300, an offset of -300 sums to 0 and shows the title,
                // while any other offset hides it once and is then skipped until the title is
                // shown again.
                if (scrollRange + verticalOffset == 0) {
                    mAppBarTitle.setVisibility(View.VISIBLE);
                    mAppBarTitle.setText("Driving Alerts");
                    isShow = true;
                } else if (isShow) {
                    mAppBarTitle.setVisibility(View.INVISIBLE);
                    mAppBarTitle.setText(" ");
                    isShow = false;
                }
            }
        });
    }

    /**
     * The fragment gets its content as a JSON WhiteScreenData string in its arguments. Each call
     * adds a new fragment into flContainer, and commitAllowingStateLoss lets the commit proceed
     * even after the activity's state was saved, at the cost of that change not being restored.
     */
    public void loadBlankFragment() {
        mFragmentTransaction = getSupportFragmentManager().beginTransaction();

        mWhiteScreenFragment = new WhiteScreenFragment();

        WhiteScreenData mWhiteScreenData = new WhiteScreenData(R.drawable.ic_add_person, 1,
                getString(R.string.ws_speed_title), getString(R.string.ws_speed_subtitle), getString(R.string.ws_speed_btn_text));

        Gson gson = new Gson();
        String mWhiteScreenString = gson.toJson(mWhiteScreenData);

        Bundle bundle = new Bundle();
        bundle.putString("white_screen_bundle_data", mWhiteScreenString);
        mWhiteScreenFragment.setArguments(bundle);

        mFragmentTransaction.add(R.id.flContainer, mWhiteScreenFragment);
        mFragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void setPresenter(SpeedLimitsActivityContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void setupUsersList(@NotNull CircleUsers circleUsersResponse) {

        Log.e("currentUserId", String.valueOf(SharedPreferenceUtils.getInstance(this).getIntValue("user_id", 0)));

        // A missing data block, a missing user list and an empty list all end in the white screen.
        if (circleUsersResponse.getData() != null && circleUsersResponse.getData().getUsers() != null) {
            if(circleUsersResponse.getData().getUsers().size() > 0) {

                mUsersList = circleUsersResponse.getData().getUsers();
                // Only the first entry matching the stored user_id is removed, and breaking right
                // after the removal keeps the shifted indices from mattering. If the circle held
                // only the signed-in user, the list ends up empty and setupFinalUserList shows the
                // white screen.
                for (int i = 0; i< mUsersList.size(); i++) {
                    if (mUsersList.get(i).getId().intValue() == SharedPreferenceUtils.getInstance(this).getIntValue("user_id", 0)) {
                        Log.e("removedUser", mUsersList.get(i).getEmail());
                        mUsersList.remove(i);
                        break;
                        }
                    }

                // Speed alerts are requested only once the users list is ready, since the rows are
                // built from mUsersList.
                mPresenter.getSpeedAlertUsers(SharedPreferenceUtils.getInstance(this).getStringValue("api_key", ""),
                        SharedPreferenceUtils.getInstance(SpeedLimitsActivity.this).getIntValue("current_circle_id", 0));

            } else {
                cancelSmallProgressBar();
                loadBlankFragment();
            }

        } else {
            cancelSmallProgressBar();
            loadBlankFragment();
        }
    }

    @Override
    public void setupFinalUserList(List<? extends SpeedAlertsData> allUsersSpeedData) {

        // This local list hides the field of the same name; the field is only assigned in
        // setUpRecyclerView.
        List<SpeedAlertsData> finalSpeedAlertsList = new ArrayList<>();

        if (allUsersSpeedData != null && allUsersSpeedData.size() > 0) {
            // Rows follow mUsersList order: each user gets the first alert whose tracked uid
            // equals their id, or a placeholder once the scan reaches the last alert without a
            // match. Example: users 4 and 7 with one alert tracking 7 give a placeholder for 4 and
            // that alert for 7.
            for (User user: mUsersList) {
                for (int i = 0; i < allUsersSpeedData.size(); i++) {
                    if (user.getId().equals(allUsersSpeedData.get(i).getTrackedUid())) {
                        finalSpeedAlertsList.add(allUsersSpeedData.get(i));
                        break;
                    } else {
                        if (i == (allUsersSpeedData.size()-1)) {
                            if (user.getId().equals(allUsersSpeedData.get(i).getTrackedUid())) {
                                finalSpeedAlertsList.add(allUsersSpeedData.get(i));
                            } else {
                                finalSpeedAlertsList.add(getSpeedAlertDataOnlyWithUser(user));
                            }

                        }
                    }

                }
            }
        } else {
            // With no alerts at all, every user still gets a placeholder row.
            finalSpeedAlertsList = getEmptyUsersList();
        }

        setUpRecyclerView(finalSpeedAlertsList);
    }

    private void setUpRecyclerView(List<SpeedAlertsData> finalSpeedAlertsList) {
        // An empty row list means no member is left after filtering; the field is set to an empty
        // list so index lookups loop over nothing.
        if (finalSpeedAlertsList.size() > 0) {
            mSpeedAlertsUsersAdapter = new SpeedAlertsUsersAdapter(this, finalSpeedAlertsList, this);
            rcUsers.setAdapter(mSpeedAlertsUsersAdapter);
            this.finalSpeedAlertsList = finalSpeedAlertsList;
        } else {
            this.finalSpeedAlertsList = new ArrayList<>();
            loadBlankFragment();
        }
        // Runs on both branches, ending the load started in onCreate.
        cancelSmallProgressBar();
    }

    /**
     * A placeholder row for a user without a saved alert: id 0 marks it as not stored, so turning
     * its switch off sends no delete, and speed 0 with an empty unit fill the rest.
     */
    private SpeedAlertsData getSpeedAlertDataOnlyWithUser(User user) {
        SpeedAlertsData singleData = new SpeedAlertsData();
        singleData.setCircleId(SharedPreferenceUtils.getInstance(this).getIntValue("current_circle_id", 0));
        singleData.setId(0);
        singleData.setObserverUid(0);
        singleData.setSpeed(0);
        singleData.setTrackedUid(user.getId());
        singleData.setTrackedUser(user);
        singleData.setUnit("");

        return singleData;
    }

    private List<SpeedAlertsData> getEmptyUsersList() {
        List<SpeedAlertsData> emptyData = new ArrayList<>();
        for (User user : mUsersList) {
            emptyData.add(getSpeedAlertDataOnlyWithUser(user));
        }
        return emptyData;
    }

    private void updateRecyclerView(SpeedAlertsData speedAlertsData) {
        // The data goes along as the change payload for that row position.
        mSpeedAlertsUsersAdapter.notifyItemChanged(getUpdatingUserIndex(speedAlertsData), speedAlertsData);
    }

    /**
     * Returns the last row whose tracked uid matches, or 0 when none does, so an unknown user
     * refreshes the first row. Example: rows tracking 4, 7 and 9 with data tracking 9 give 2.
     */
    private int getUpdatingUserIndex(SpeedAlertsData speedAlertsData) {
        int updatingUserIndex = 0;
        for (int i = 0; i < finalSpeedAlertsList.size(); i++) {
            if (finalSpeedAlertsList.get(i).getTrackedUid().equals(speedAlertsData.getTrackedUid())) {
                updatingUserIndex = i;
            }
        }
        return updatingUserIndex;
    }

    // on Switch position change

    @Override
    public void onSwitchPositinionChange(Switch switchView, boolean isChecked, @NotNull SpeedAlertsData speedAlertsData) {

        // In a circle that is not premium, the switch is set back to off and the premium screen is
        // opened.
        if (HelperUtilitys.isCirclePremium(this)) {
            if (isChecked) {
                // The speed dialog reports back through onPositiveClick or onNegativeClick, which
                // both use this stored row.
                userSpeedAlertsDataToPost = speedAlertsData;

                String[] mOptions = {"Set", "Cancel", "Set overspeed limit", "Set a speed that will trigger notification"};

                DialogsToatSnackbarsHelper.showSpeedInputDialog(this, this);
            } else {
                // delete speed alert
                if (speedAlertsData.getId() != null && speedAlertsData.getId().intValue() != 0) {
                    // Only a row with a saved alert id is deleted; a placeholder with id 0 is just
                    // switched off with no request and no progress bar.
                    mPresenter.deleteSpeedAlert(SharedPreferenceUtils.getInstance(this)
                            .getStringValue("api_key", ""), speedAlertsData.getId(), speedAlertsData);
                    showSmallProgressBar();
                }
            }
        } else {
            switchView.setChecked(false);
            Intent mIntent = new Intent(this, PremiumActivity.class);
            mIntent.putExtra("extraStringBack", "history");
            startActivity(mIntent);
        }
    }

    @Override
    public void updateInfoAfterPost(@NotNull SpeedAlertsData speedAlertsData) {
        // The row is refreshed with the data passed back, then the progress from the post is
        // hidden.
        updateRecyclerView(speedAlertsData);
        cancelSmallProgressBar();
    }

    @Override
    public void updateInfoAfterDelete(@NotNull SpeedAlertsData speedAlertsData) {
        // The same refresh as after a post, ending the progress shown for the delete.
        updateRecyclerView(speedAlertsData);
        cancelSmallProgressBar();
    }

    @Override
    public void onNegativeClick(@NotNull Dialog dialog) {
        // Cancelling clears the speed and id on the stored row object and notifies its row with
        // it, as for a user with no saved alert.
        userSpeedAlertsDataToPost.setSpeed(0);
        userSpeedAlertsDataToPost.setId(0);
        mSpeedAlertsUsersAdapter.notifyItemChanged(getUpdatingUserIndex(userSpeedAlertsDataToPost), userSpeedAlertsDataToPost);
        dialog.dismiss();
    }

    @Override
    public void onPositiveClick(@NotNull Dialog dialog, @NotNull String speed, @NotNull String useUnit) {

        // A blank entry, or one that is not a whole number an int holds, is rejected and the
        // dialog stays open. Any other text is parsed as an integer speed.
        if (speed.matches("[0-9]{1,9}")) {
            // Example: "120" posts 120 with the chosen unit; the progress bar and the dismissal
            // happen only for valid input, and the result is expected back in updateInfoAfterPost.
            mPresenter.postSpeedAlert(SharedPreferenceUtils.getInstance(this).getStringValue("api_key", ""),
                    Integer.valueOf(speed),
                    userSpeedAlertsDataToPost,
                    useUnit);
            showSmallProgressBar();
            dialog.dismiss();
        } else {
            Toast.makeText(this, "Input can't be less that 10", Toast.LENGTH_SHORT).show();
        }
    }
}
