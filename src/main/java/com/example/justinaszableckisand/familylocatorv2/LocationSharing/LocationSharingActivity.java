/*
 * Shows the current user's location-sharing state and lists the other members of the current
 * circle. onCreate shows a progress bar, sets up the toolbar and records whether the screen was
 * opened from the main screen. It then looks up views, creates the presenter and asks it for
 * circle info using the stored API key and circle id. The view-side contract methods receive the
 * resulting CircleUsers. initUser fills in the current user's photo, address and sharing switch,
 * and initRecyclerView lists the remaining members and hides the progress bar. Toggling the switch
 * stores 0 or 1 under "user_location_sharing" and sends the same value through the presenter.
 */
package com.example.justinaszableckisand.familylocatorv2.LocationSharing;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.justinaszableckisand.familylocatorv2.OnAskToShareLocationClick;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseActivity;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.CircleUsers;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.CircleUsersData;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.example.justinaszableckisand.familylocatorv2.zUtils.DialogsToatSnackbarsHelper;
import com.example.justinaszableckisand.familylocatorv2.zUtils.HelperUtilitys;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;
import com.example.justinaszableckisand.familylocatorv2.zUtils.UIHelper;
import com.example.justinaszableckisand.familylocatorv2.zUtils.UserHelper;
import com.github.ramiz.nameinitialscircleimageview.NameInitialsCircleImageView;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class LocationSharingActivity extends BaseActivity implements LocationSharingContract.View, OnAskToShareLocationClick {

    /**
     * Assigned only in setPresenter, which has to have run before init calls getCircleInfo.
     */
    LocationSharingContract.Presenter mPresenter;
    CircleUsers mCircleUsers;

    RecyclerView rcUsers;
    TextView tvAddress, tvLocationSharing;
    NameInitialsCircleImageView mUserPhoto;
    NameInitialsCircleImageView.ImageInfo mUserPhotoInfo;
    Switch switchUserLocation;

    /**
     * Becomes true only when the "intentExtras" extra equals "mainScreen"; onBackPressed uses it
     * to pick where back leads.
     */
    boolean isFromMainScreen = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_sharing);
        showSmallProgressBar();


        // Action Bar Setup
        setUpActionBar("Location Sharing");

        if (getIntent().getStringExtra("intentExtras") != null && getIntent().getStringExtra("intentExtras").equals("mainScreen")) {
            // true if opened from the main screen
            isFromMainScreen = true;
        }

        initViews();

        init();
    }


    // Overriding Back Button to go toDashboard
    @Override
    public void onBackPressed() {
        // Opened from the main screen, back goes through the helper instead of the default
        // handling; otherwise the normal back stack applies.
        if (isFromMainScreen) {
            UIHelper.backToMainScreen(this);
        } else {
            super.onBackPressed();
        }
    }

    // Setting Up Action Bar title and listeners
    public void setUpActionBar(String title) {
        ImageView ivExit = findViewById(R.id.ivExit);
        TextView tvApTitle = findViewById(R.id.tvAppBarTitle);
        TextView tvSaveButton = findViewById(R.id.tvSaveButton);

        // Hide Save Button
        tvSaveButton.setVisibility(View.INVISIBLE);

        // Click listener to it
        ivExit.setOnClickListener(view -> {
            onBackPressed();
        });

        tvApTitle.setText(title);
    }


    private void initViews() {
        rcUsers = findViewById(R.id.rcUsers);
        tvAddress = findViewById(R.id.tvAddress);
        mUserPhoto = findViewById(R.id.nic_user_image);
        switchUserLocation = findViewById(R.id.switchUserLocation);
        tvLocationSharing = findViewById(R.id.tvLocationSharing);
    }

    /**
     * The presenter is constructed before getCircleInfo, because mPresenter is set only through
     * setPresenter. The circle id falls back to 0 when none is stored.
     */
    private void init() {
        // The presenter registers itself with this view
        new LocationSharingPresenter(this, this);

        // Get users from all circles
        mPresenter.getCircleInfo(HelperUtilitys.getApiKey(this), SharedPreferenceUtils.getInstance(this).getIntValue("current_circle_id", 0));

    }

    // me user get (by getting all circles users and user id)
    private User getCurrentUser(CircleUsers circleUsers) {
        // Falls back to 0 when no id is stored, so then only a member whose id is 0 can match.
        int userId = SharedPreferenceUtils.getInstance(this).getIntValue("user_id", 0);

        CircleUsersData data = circleUsers.getData();
        if (data != null) {
            User currentUser = null;
            // The loop does not break, so if two entries share the id the last one wins. Null
            // comes back when data is missing or nothing matches, and initUser then closes the
            // screen.
            for (User user : circleUsers.getData().getUsers()) {
                if (user.getId().intValue() == userId) {
                    currentUser = user;
                }
            }
            return currentUser;
        }
        return null;
    }


    /**
     * @param currentUser get switch and listen it.
     *                    If switch on/off -> makes API CALL and do operations
     */
    private void setUserSwitchListener(CircleUsers circleUsers, User currentUser) {
        // The listener keeps the circleUsers and currentUser it was given. Each toggle updates the
        // preference and the label first, then sends the change.
        switchUserLocation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    SharedPreferenceUtils.getInstance(LocationSharingActivity.this).setValue("user_location_sharing", 1);
                    tvLocationSharing.setText("You are sharing your location with this Circle");
                } else {
                    SharedPreferenceUtils.getInstance(LocationSharingActivity.this).setValue("user_location_sharing", 0);
                    tvLocationSharing.setText("Unless you Check In or send Emergency Alert, your location will not be shared with this Circle.");
                }

                // isChecked maps the switch state to 1 or 0, the same value just written to
                // preferences.
                mPresenter.enableShareLocation(HelperUtilitys.getApiKey(LocationSharingActivity.this), currentUser, circleUsers, LocationSharingActivity.this.isChecked(isChecked));
            }
        });
    }

    // set user switch setup (check or not)
    private void setUserSwitchPosition(User user) {
        // With a null permission, the switch, the label and the preference are all left as they
        // were.
        if (user.getLocationPermission() != null) {
            if (user.getLocationSharing() == 1) {
                SharedPreferenceUtils.getInstance(this).setValue("user_location_sharing", 1);
                tvLocationSharing.setText("You are sharing your location with this Circle");
                // This runs before initUser attaches the switch listener, so showing the server's
                // state does not send a change back.
                switchUserLocation.setChecked(true);
            } else {
                SharedPreferenceUtils.getInstance(this).setValue("user_location_sharing", 0);
                tvLocationSharing.setText("Unless you Check In or send Emergency Alert, your location will not be shared with this Circle.");
                switchUserLocation.setChecked(false);
            }
        }
    }

    // change address with coordinates
    private void setUserAddress(User user) {
        // The address text comes from the user's latitude and longitude through
        // HelperUtilitys.getAddress.
        tvAddress.setText(HelperUtilitys.getAddress(this, user.getLat(), user.getLng()));
    }

    // Set user name and photo
    private void setUserPhoto(User user) {
        String userName = UserHelper.getUserName(user);
        mUserPhoto.setImageInfo(UserHelper.getPhotoInfo(userName, UserHelper.getUserPhotoLink(user)));
    }

    // Remove from list "My account" and return list
    private List<User> getFinalUserList(List<User> users) {
        // Removes entries from the list it receives and returns that same list, so the caller's
        // list loses the current user as well.
        int userLocalId = SharedPreferenceUtils.getInstance(this).getIntValue("user_id", 0);
        for (int i = 0; i < users.size(); i++) {
            if (userLocalId == users.get(i).getId().intValue()) {
                users.remove(i);
            }
        }
        return users;
    }


    @Override
    public void setPresenter(LocationSharingContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void onError(int errorCode) {

    }

    @Override
    public void onError(String error) {
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();


    }

    @Override
    public void showToasty(String text) {
    }

    /**
     * @param circleUsers Circle Users
     */
    @Override
    public void initRecyclerView(@NotNull CircleUsers circleUsers) {

        // The adapter is built only when at least one user is present. The progress bar shown in
        // onCreate is cancelled either way.
        if (circleUsers.getData() != null && circleUsers.getData().getUsers() != null && circleUsers.getData().getUsers().size() >= 1) {
            // For example, a circle of the current user plus two others gives a two-row list.
            List<User> users = getFinalUserList(circleUsers.getData().getUsers());

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            LocationSharingUsersAdapter adapter = new LocationSharingUsersAdapter(users, this, this);


            rcUsers.setLayoutManager(linearLayoutManager);
            rcUsers.setAdapter(adapter);
        }
        cancelSmallProgressBar();

    }


    @Override
    public void initUser(@NotNull CircleUsers circleUsers) {
        // If the current user is not among the members, a toast is shown and the activity
        // finishes.
        User user = getCurrentUser(circleUsers);
        if (user != null) {
            setUserPhoto(user);
            setUserAddress(user);
            setUserSwitchPosition(user);

            // Attached last, after setUserSwitchPosition has set the switch, so only the user's
            // own toggles trigger API calls.
            setUserSwitchListener(circleUsers, user);
        } else {
            DialogsToatSnackbarsHelper.showToast(this, "Something went wrong...");
            finish();
        }

    }

    @Override
    public void onShareLocationClick(User user) {
        // Opens a mail to the member with a fixed subject and body that name the app.
        HelperUtilitys.openMail(this, user.getEmail(), "Location Sharing - " + getString(R.string.app_name), "Hello, please Enable location sharing in " + getString(R.string.app_name) + " application");
    }

    @Override
    public void setCircleUsers(@NotNull CircleUsers circleUsers) {
        this.mCircleUsers = circleUsers;
    }

    /**
     * Turns the switch state into the 1/0 form stored in preferences and sent to the presenter.
     */
    private int isChecked(boolean isChecked) {
        if (isChecked) {
            return 1;
        } else {
            return 0;
        }
    }
}
