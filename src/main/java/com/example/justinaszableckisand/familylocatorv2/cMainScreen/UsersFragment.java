/*
 * Shows the circle's members in a RecyclerView, with a randomly chosen promotion card at the
 * bottom. Member data comes in through setUserList, or through resetUserList and resetPlaces
 * before the view exists, in which case onCreateView builds the adapter from them. Either way,
 * getSwipedUserList moves the current user (matched on the stored "user_id") to the end of the
 * list and saves that user. updateUserInfoView applies live location updates to rows. Row clicks
 * go to the OnUserClickNotifyer or open request dialogs, and check-in requests go through the
 * presenter, which answers via onError or notifyUserAfterSend.
 */
package com.example.justinaszableckisand.familylocatorv2.cMainScreen;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.justinaszableckisand.familylocatorv2.BatteryAlerts.BatteryAlertsActivity;
import com.example.justinaszableckisand.familylocatorv2.DefaultConstants;
import com.example.justinaszableckisand.familylocatorv2.History.HistoryActivity;
import com.example.justinaszableckisand.familylocatorv2.InviteCode.InviteCodeActivity;
import com.example.justinaszableckisand.familylocatorv2.LocationSharing.LocationSharingActivity;
import com.example.justinaszableckisand.familylocatorv2.OnUserClickNotifyer;
import com.example.justinaszableckisand.familylocatorv2.OnUserItemClickListener;
import com.example.justinaszableckisand.familylocatorv2.OnUserRequestClick;
import com.example.justinaszableckisand.familylocatorv2.PlacesActivity.PlacesActivity;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.SpeedLimitAlerts.SpeedLimitsActivity;
import com.example.justinaszableckisand.familylocatorv2.Steps.StepsActivity;
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseFragment;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place.Place;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.PromotionCard;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.example.justinaszableckisand.familylocatorv2.zUtils.ConfirmDialogListeners;
import com.example.justinaszableckisand.familylocatorv2.zUtils.DialogsToatSnackbarsHelper;
import com.example.justinaszableckisand.familylocatorv2.zUtils.HelperUtilitys;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;
import com.example.justinaszableckisand.familylocatorv2.zUtils.UIHelper;
import com.example.justinaszableckisand.familylocatorv2.zUtils.UserAdapter;
import com.example.justinaszableckisand.familylocatorv2.zUtils.UserHelper;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.jetbrains.annotations.NotNull;

/**
 * A simple {@link Fragment} subclass.
 */
public class UsersFragment extends BaseFragment implements OnUserItemClickListener, OnUserRequestClick, UserFragmentContract.View {


    public static boolean didItUpdate = false;
    /**
     * List the adapter shows after setUserList; updateUserInfoView uses its indices as adapter
     * positions, so its order must match the adapter's.
     */
    private List<User> userList;
    /**
     * Held until onCreateView; the adapter is built from it only when resetedPlaces is also
     * non-null.
     */
    private List<User> resetedUserList = null;
    private Place resetedPlaces = null;
    LinearLayoutManager mLayoutManager = null;
    /**
     * While true, updateUserInfoView finds no match and changes no row.
     */
    boolean stopUpdatesOnPanelSlide = false;
    /**
     * Refreshed from preferences on each getSwipedUserList call; stays 0 until a list has been
     * processed, and both click handlers compare against it.
     */
    int currentUserId = 0;
    /**
     * Read from preferences only in onCreateView, default 1; a value of 0 makes a click on the
     * current user open the sharing dialog instead of notifying the host.
     */
    int currentUserLocationSharing = 1;
    private boolean shouldReset = false;
    OnUserClickNotifyer mOnUserClickNotifyer;
    UserAdapter userAdapter;
    private RecyclerView mRecyclerView;
    private LinearLayout mBtnInviteNewMembers;
    /**
     * Set only when the host implements the interface; otherwise it stays null and the permission
     * request case in onRequestClick does nothing.
     */
    LocationPermissionListener mLocationPermissionListener;
    /**
     * Must be set through setPresenter before a check-in request is confirmed, since the dialog's
     * positive button calls it directly.
     */
    UserFragmentContract.Presenter mPresenter;
    private View mRootView;

    public UsersFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof LocationPermissionListener) {
            mLocationPermissionListener = (LocationPermissionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mRootView = inflater.inflate(R.layout.fragment_users, container, false);
        Log.i("fdsffdgfdgsdfsf", "onCreateView");
        mRecyclerView = mRootView.findViewById(R.id.rc_users);
        mBtnInviteNewMembers = mRootView.findViewById(R.id.ll_btn_invite_new_members);
        // Written by getSwipedUserList when a list was processed earlier; the default of 1 treats
        // the current user as sharing.
        currentUserLocationSharing = SharedPreferenceUtils.getInstance(getContext()).getIntValue("user_location_sharing", 1);
        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);
        // Covers data delivered before the view was created; without both values the list stays
        // empty until setUserList is called.
        if (resetedUserList != null && resetedPlaces != null) {
            userAdapter = new UserAdapter(getContext(), getSwipedUserList(resetedUserList), resetedPlaces, this, this);
            mRecyclerView.setAdapter(userAdapter);
        }

        // Set to a new empty list here, separate from the list handed to the adapter above.
        userList = new ArrayList<>();
        mBtnInviteNewMembers.setOnClickListener(view -> {
            startActivity(new Intent(getContext(), InviteCodeActivity.class));
        });

        // Must come after inflation, because updateBottomCard looks its views up in mRootView.
        updateBottomCard();

        return mRootView;
    }

    /**
     * Needs mRecyclerView, so it is only usable after onCreateView. The unchecked cast keeps the
     * caller's list object, and getSwipedUserList then reorders that same object.
     */
    public void setUserList(List<? extends User> userList, Place places) {
        if (this.userList != null)
            this.userList.clear();
        this.userList = (List<User>) userList;
        if (userList != null) {
            Log.i("fdsffdgfdgsdfsf", "userList not null UserFragment");
            Log.i("fdsffdgfdgsdfsf", "dydis userList UserFragment" + userList.size());
        } else
            Log.i("fdsffdgfdgsdfsf", "userList  null UserFragment");


        // Each call builds a new adapter instead of notifying the old one, so positions restart
        // from the reordered list.
        userAdapter = new UserAdapter(getContext(), getSwipedUserList(this.userList), places, this, this);
        mRecyclerView.setAdapter(userAdapter);
    }

    // Moves the current user to the end of the list
    private List<User> getSwipedUserList(List<User> userList) {
        // Get the iterator
        Iterator<User> itemIterator = userList.iterator();
        // Read before the loop so that both this method and the click handlers use the stored id.
        currentUserId = SharedPreferenceUtils.getInstance(getContext()).getIntValue("user_id", 0);
        //Iterate over the list
        User currentUser = null;
        // The loop does not stop at the first match, so every entry with the current id is removed
        // and only the last one is re-added. For example, [A(5), B(7), C(9)] with stored id 7
        // becomes [A, C, B].
        while (itemIterator.hasNext()) {
            User user = itemIterator.next();
            if (user != null && user.getId() == currentUserId) {
                // Saves the current user's sharing flag so that the next onCreateView reads it
                // into currentUserLocationSharing.
                SharedPreferenceUtils.getInstance(getContext()).setValue("user_location_sharing",
                        user.getLocationSharing());
                itemIterator.remove();
                currentUser = user;
            }
        }
        // Called even when no entry matched, in which case null is passed.
        UserHelper.saveUser(getContext(), currentUser);
        // The list passed in is changed in place and returned. The caller's list and the adapter's
        // list are therefore the same object, with the current user last when the list had one.
        if (currentUser != null) {
            userList.add(currentUser);
        }
        return userList;
    }

    /**
     * Clears the previous list object before replacing the reference; the new list takes effect
     * only at the next onCreateView.
     */
    public void resetUserList(List<? extends User> userList) {
        if (resetedUserList != null)
            this.resetedUserList.clear();
        this.resetedUserList = (List<User>) userList;

    }

    /**
     * Like resetUserList, this only stores the value for the next onCreateView.
     */
    public void resetPlaces(Place places) {
        if (resetedPlaces != null) resetedPlaces = null;
        this.resetedPlaces = places;
    }

    /**
     * Matches by email, not by id. If updates are stopped or the list is null or empty, index
     * stays -1 and neither branch below runs.
     */
    public void updateUserInfoView(User mUserToUpdate) {
        int currentUserID = SharedPreferenceUtils.getInstance(getContext()).getIntValue("user_id", 0);
        // Users are matched by email
        int index = -1;
        User updatingUser = null;
        if (!isStopUpdatesOnPanelSlide() && userList != null && userList.size() >= 1) {
            for (int i = 0; i < userList.size(); i++) {
                if (mUserToUpdate.getEmail().equals(userList.get(i).getEmail())) {
                    updatingUser = userList.get(i);
                    index = i;
                    break;
                }
            }
        }
        if (index != -1 && updatingUser != null) {
            LatLng newUserLatLng = HelperUtilitys.returnUserLatLng(mUserToUpdate);
            LatLng oldUserLatLng = HelperUtilitys.returnUserLatLng(updatingUser);
            // Distance comes from HelperUtilitys.getPointsDistance between the stored and incoming
            // coordinates. Only a result above 80 copies the new lat/lng onto the existing object:
            // a distance of 50 leaves the row untouched, while 120 updates it and notifies that
            // position.
            double distance = HelperUtilitys.getPointsDistance(oldUserLatLng, newUserLatLng, 0, 0);
            if (distance > 80) {
                updatingUser.setLat(mUserToUpdate.getLat());
                updatingUser.setLng(mUserToUpdate.getLng());
                userList.set(index, updatingUser);
                // The user object is passed as the change payload for the adapter's partial
                // rebind.
                userAdapter.notifyItemChanged(index, updatingUser);
            }
        }

        // The current user is always shown as sharing location
        if (mUserToUpdate.getId() == currentUserID && index != -1) {
            // Unlike the branch above, this ignores distance and replaces the row with the
            // incoming object itself. So a current-user update moves the row even when the
            // location changed by less than 80.
            mUserToUpdate.setLocationSharing(1);
            userList.set(index, mUserToUpdate);
            userAdapter.notifyItemChanged(index, mUserToUpdate);
        }

    }


    public void updateBottomCard() {

        SharedPreferenceUtils.getInstance(getContext()).getBoolanValue("circle_subscribed", false);

        // Picks a random index from 0 to size minus 1 of the promo card list; Random.nextInt
        // throws if that list is empty.
        PromotionCard promoCard = HelperUtilitys.getPromoCardsInfo().get(new Random().nextInt(HelperUtilitys.getPromoCardsInfo().size()));
        ImageView ivTopImage = mRootView.findViewById(R.id.ivTopImage);
        ImageView ivIcon = mRootView.findViewById(R.id.ivIcon);
        TextView tvTitle = mRootView.findViewById(R.id.tvTitle);
        TextView tvSubtitle = mRootView.findViewById(R.id.tvSubtitle);
        TextView tvButtonText = mRootView.findViewById(R.id.tvButtonText);
        CardView cvBottom = mRootView.findViewById(R.id.cv_bottom);

        ivTopImage.setImageResource(promoCard.getImage());
        ivIcon.setImageResource(promoCard.getIcon());
        tvTitle.setText(promoCard.getTitle());
        tvSubtitle.setText(promoCard.getDescription());
        tvButtonText.setText(promoCard.getButtonText());
        // Uses getResources, so the fragment must be attached when this runs.
        cvBottom.setCardBackgroundColor(this.getResources().getColor(promoCard.getColor()));

        // Card type selects the feature screen to open
        cvBottom.setOnClickListener(view -> {
            // Only types 1 to 5 open a screen; a card of any other type does nothing when clicked.
            switch (promoCard.getType()){
                case 1:
                    UIHelper.openActivity(getContext(), SpeedLimitsActivity.class);
                    break;
                case 2:
                    UIHelper.openActivity(getContext(), HistoryActivity.class);
                    break;
                case 3:
                    UIHelper.openActivity(getContext(), StepsActivity.class);
                    break;
                case 4:
                    UIHelper.openActivity(getContext(), PlacesActivity.class);
                    break;
                case 5:
                    UIHelper.openActivity(getContext(), BatteryAlertsActivity.class);
                    break;
            }
        });

    }

    /**
     * The host sets this flag through the setter below to pause row updates.
     */
    public boolean isStopUpdatesOnPanelSlide() {
        return stopUpdatesOnPanelSlide;
    }

    public void setStopUpdatesOnPanelSlide(boolean stopUpdatesOnPanelSlide) {
        this.stopUpdatesOnPanelSlide = stopUpdatesOnPanelSlide;
    }

    @Override
    public void onItemClick(View view, int position, User user) {
        // For the current user this relies on the sharing flag read in onCreateView. A value of 0
        // reuses the sharing-disabled dialog from onRequestClick; otherwise mOnUserClickNotifyer
        // must have been set, or the call fails.
        if (user.getId() == currentUserId) {
            if (currentUserLocationSharing == 0) {
                onRequestClick(DefaultConstants.USER_LOCATION_SHARING_DISABLED, user);
            } else
                mOnUserClickNotifyer.onUserClickedNotifyer(user);
        } else {
            // Other users can be opened only while they share their location
            if (user.getLocationSharing() == 1)
                mOnUserClickNotifyer.onUserClickedNotifyer(user);
        }
    }

    /**
     * Must be called before any row click reaches onItemClick.
     */
    public void setOnUserClickNotifyer(OnUserClickNotifyer onUserClickNotifyer) {
        this.mOnUserClickNotifyer = onUserClickNotifyer;
    }


    @Override
    public void onRequestClick(int mRequestType, @NotNull User user) {
        Log.e("onRequest", "onRequestClick: user " + user.getEmail() + " type " + mRequestType);
        String userName = UserHelper.getUserName(user);
        // Both messages are built up front; content is used for the check-in case and
        // contentSharing for the sharing case.
        String content = "We haven't received a location from " + userName + " for more than 30 minutes. Ask " + userName + " to check in.";
        String contentSharing = userName + "'s locations sharing must be enabled in the Location Sharing tab. Remind " + userName + " to share location with this Circle.";
        String btnText = "Request Enable Location";
        // When the clicked user is the current user, the sharing text and button are replaced with
        // self-directed wording.
        if (user.getId() == currentUserId) {
            contentSharing = "Your location sharing must be enabled in the Location Sharing tab. Change Location sharing settings for this Circle.";
            btnText = "Enable";
        }

        switch (mRequestType) {
            // location request
            case DefaultConstants.USER_DISABLED_LOCATION_PERMISION:
                if (mLocationPermissionListener != null) {
                    Log.e("afasfas", "onUserLocationRequestClick: fragment");
                    mLocationPermissionListener.onUserLocationRequestClick();
                }
                break;
            // location sharing disabled
            case DefaultConstants.USER_LOCATION_SHARING_DISABLED:
                Log.e("onRequest", "onRequestClick: user " + user.getEmail() + " type case USER_LOCATION_SHARING_DISABLED");
                DialogsToatSnackbarsHelper.showPermissionDialogImageDialog(getContext(), "Location Sharing", contentSharing, btnText, R.drawable.image_intro_welccome, new ConfirmDialogListeners() {
                    @Override
                    public void onPositiveButtonClick(@NotNull Dialog dialog) {
                        // The same id check as above decides the action: the current user changes
                        // their own setting, while others get an email reminder.
                        if (user.getId() == currentUserId) {
                            // Passes "mainScreen" as the intentExtras value, then dismisses the
                            // dialog and finishes the host activity, so this screen is closed.
                            startActivity(new Intent(getContext(), LocationSharingActivity.class).putExtra("intentExtras", "mainScreen"));
                            dialog.dismiss();
                            getActivity().finish();
                        } else {
                            // Opens an email to the member, with the subject and body built from
                            // the app name string.
                            HelperUtilitys.openMail(getContext(), user.getEmail(), "Location Sharing - " + getString(R.string.app_name), "Hello, please Enable location sharing in " + getString(R.string.app_name) + " application");
                            dialog.dismiss();
                        }

                    }

                    @Override
                    public void onNegativeButtonClick(@NotNull Dialog dialog) {
                        dialog.dismiss();
                    }
                }, true, true);
                break;
            // user needs to check in
            case DefaultConstants.USER_NEED_CHECK_IN:
                Log.e("onRequest", "onRequestClick: user " + user.getEmail() + " type case USER_NEED_CHECK_IN");
                DialogsToatSnackbarsHelper.showPermissionDialogImageDialog(getContext(), "Location", content, "Request Check-In", R.drawable.image_intro_missing, new ConfirmDialogListeners() {
                    @Override
                    public void onPositiveButtonClick(@NotNull Dialog dialog) {
                        // The progress bar shown here is hidden again by notifyUserAfterSend or
                        // onError(String), the presenter's two replies.
                        mPresenter.requestUserCheckIn(user.getId());
                        showSmallProgressBar();
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeButtonClick(@NotNull Dialog dialog) {
                        dialog.dismiss();
                    }
                }, true, true);
                break;


        }
    }

    @Override
    public void setPresenter(UserFragmentContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onError(String message) {
        // Hides the progress bar first. The context check skips the toast when the fragment has
        // detached before the reply arrives.
        cancelSmallProgressBar();
        if (getContext() != null)
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(int resId) {

    }

    @Override
    public void notifyUserAfterSend() {
        // Ends the check-in request flow started in onRequestClick.
        cancelSmallProgressBar();
        if (getContext() != null)
            Toast.makeText(getContext(), "Request send successfully", Toast.LENGTH_SHORT).show();
    }

}
