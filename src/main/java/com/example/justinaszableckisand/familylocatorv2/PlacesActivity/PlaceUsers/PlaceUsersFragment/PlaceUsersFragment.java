/*
 * Lists a place's members with in/out notification switches, plus one button that deletes the
 * place or invites members. onCreateView parses the JSON argument from PlaceUsersActivity into
 * mInOutUsers and hands it to UserPlaceAdapter. Switch callbacks create an in/out entry through
 * the presenter when the entry has no id, and edit it otherwise. updateUserInfo writes the saved
 * entry's id back so later toggles edit instead of create. Deleting goes through a confirm dialog,
 * then presenter.deletePlace, then updateViewAfterDelete, which finishes the activity.
 */
package com.example.justinaszableckisand.familylocatorv2.PlacesActivity.PlaceUsers.PlaceUsersFragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.justinaszableckisand.familylocatorv2.InviteCode.InviteCodeActivity;
import com.example.justinaszableckisand.familylocatorv2.OnPlaceSwitchesChanges;
import com.example.justinaszableckisand.familylocatorv2.OnRecyclerViewFinishLoading;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.WhiteScreenFragment;
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseFragment;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place.UserPlaceCreatedResponse;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.UserInOut;
import com.example.justinaszableckisand.familylocatorv2.zUtils.ConfirmDialogListeners;
import com.example.justinaszableckisand.familylocatorv2.zUtils.DialogsToatSnackbarsHelper;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;
import com.example.justinaszableckisand.familylocatorv2.zUtils.UserPlaceAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class PlaceUsersFragment extends BaseFragment implements PlaceUsersFragmentContract.View,
        OnPlaceSwitchesChanges,
        OnRecyclerViewFinishLoading,
        ConfirmDialogListeners {

    // INIT VIEWS
    View rootView;
    RecyclerView rcUsers;
    CardView cvBtnDeletePlace;
    TextView tvDelete;


    FragmentTransaction mFragmentTransaction;
    WhiteScreenFragment mWhiteScreenFragment;
    PlaceUsersFragmentContract.Presenter mPresenter;
    UserPlaceAdapter mUserPlaceAdapter;

    /**
     * Null when no arguments arrive; indexes in this list are the adapter positions used by
     * notifyItemChanged.
     */
    List<UserInOut> mInOutUsers;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView =inflater.inflate(R.layout.fragment_place_users, container, false);
        if (this.getArguments() != null){
            if (this.getArguments().getString("places_bundle_for_fragment") != null){
                // The TypeToken keeps the generic element type so Gson builds UserInOut objects
                // rather than maps.
                mInOutUsers = new Gson().fromJson(this.getArguments().getString("places_bundle_for_fragment"), new TypeToken<List<UserInOut>>() {}.getType());
                // Found only when arguments exist; otherwise the recycler stays without an adapter
                // and mUserPlaceAdapter stays null.
                rcUsers = rootView.findViewById(R.id.rcUsers);
                prepareRecyclerView(mInOutUsers);
            }

        }

        /**
         * INIT VIEWS
         */

        // Delete button
        cvBtnDeletePlace = rootView.findViewById(R.id.cvBtnDelete);
        tvDelete = rootView.findViewById(R.id.tvDelete);

        // The activity gives every entry the same creator id, so the first entry decides
        // ownership. Owners get delete, others see no button, and an empty list turns the button
        // into an invite link.
        if (mInOutUsers != null && mInOutUsers.size() >= 1) {
            if (mInOutUsers.get(0).getPlaceOwnerId() == SharedPreferenceUtils.getInstance(getContext()).getIntValue("user_id", 0)) {
                cvBtnDeletePlace.setOnClickListener(view -> {
                    String [] params = {
                            "Yes",
                            "No",
                            "Delete Place",
                            "Do you really want ot delete this place?"
                    };
                    DialogsToatSnackbarsHelper.showConfirmDialog(getContext(), params, this);
                });
            } else {
                cvBtnDeletePlace.setVisibility(View.INVISIBLE);
            }
        }else {
            // No other members, so the button invites members instead of deleting.
            cvBtnDeletePlace.setCardBackgroundColor(getResources().getColor(R.color.colorPrimary));
            tvDelete.setText("Invite members to enable in/out notifications");
            cvBtnDeletePlace.setOnClickListener(view -> {
                // move to invitation activity to invite members in to circle
                startActivity(new Intent(getContext(), InviteCodeActivity.class));
            });
        }


        return rootView;
    }

    private void prepareRecyclerView(List<UserInOut> data){

        // Logs list of users
        for (UserInOut userInOut : data) {
            Log.e("userFormPlace", userInOut.getUser().getEmail());
        }

        rcUsers.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The fragment is handed in as its own listener for switch changes and for the end of
        // loading.
        mUserPlaceAdapter = new UserPlaceAdapter(getContext(), mInOutUsers, this, this);
        rcUsers.setAdapter(mUserPlaceAdapter);
    }



    @Override
    public void setPresenter(PlaceUsersFragmentContract.Presenter presenter) {
        mPresenter = presenter;
    }


    @Override
    public void updateUserInfo(@NotNull UserPlaceCreatedResponse userPlaceCreatedResponse) {
        Log.e("updateUser", "update start");
        // Matches by comparing the user id as text with the response's tracked id string; every
        // matching row is updated.
        for (int index = 0; index < mInOutUsers.size(); index++){
            if (String.valueOf(mInOutUsers.get(index).getUser().getId()).equals(userPlaceCreatedResponse.getData().getTrackedUid())){
                Log.e("updateUser", userPlaceCreatedResponse.getData().getTrackedUid());
                UserInOut userInOutTemp = mInOutUsers.get(index);
                // A non-zero id makes the next toggle of this user call editInOut. Integer.valueOf
                // throws on flags that are not numeric.
                userInOutTemp.getInOut().setId(userPlaceCreatedResponse.getData().getId());
                userInOutTemp.getInOut().setNotifyIn(Integer.valueOf(userPlaceCreatedResponse.getData().getNotifyIn()));
                userInOutTemp.getInOut().setNotifyOut(Integer.valueOf(userPlaceCreatedResponse.getData().getNotifyOut()));

                mInOutUsers.set(index, userInOutTemp);
                // Redraws only the changed row, with the updated entry as payload.
                mUserPlaceAdapter.notifyItemChanged(index, userInOutTemp);
            }
        }
    }

    @Override
    public void onGetNotifyInSwitchChange(boolean notifyIn, boolean notifyOut, @NotNull UserInOut userData) {
        // edit an existing in/out entry or create a new one
        if (userData.getInOut().getId() != null && userData.getInOut().getId() != 0){
            // edit in/out user
            mPresenter.editInOut(SharedPreferenceUtils.getInstance(getContext()).getStringValue("api_key", ""),
                    userData.getInOut().getId(),
                    getIntBoolean(notifyIn),
                    getIntBoolean(notifyOut));

        }else{
            mPresenter.createInOut(SharedPreferenceUtils.getInstance(getContext()).getStringValue("api_key", ""),
                    userData.getInOut().getTrackedUid(),
                    userData.getInOut().getPlaceId(),
                    SharedPreferenceUtils.getInstance(getContext()).getIntValue("current_circle_id", 0),
                    getIntBoolean(notifyIn),
                    getIntBoolean(notifyOut));
        }


    }

    /**
     * Same choice between create and edit as the notify-in handler; both send the current values
     * of both switches.
     */
    @Override
    public void onGetNotifyOutSwitchChange(boolean notifyIn, boolean notifyOut, @NotNull UserInOut userData) {
            // edit an existing in/out entry or create a new one
            if (userData.getInOut().getId() != null && userData.getInOut().getId() != 0){
                // edit in/out user
                mPresenter.editInOut(SharedPreferenceUtils.getInstance(getContext()).getStringValue("api_key", ""),
                        userData.getInOut().getId(),
                        getIntBoolean(notifyIn),
                        getIntBoolean(notifyOut));

            }else {
                mPresenter.createInOut(SharedPreferenceUtils.getInstance(getContext()).getStringValue("api_key", ""),
                        userData.getInOut().getTrackedUid(),
                        userData.getInOut().getPlaceId(),
                        SharedPreferenceUtils.getInstance(getContext()).getIntValue("current_circle_id", 0),
                        getIntBoolean(notifyIn),
                        getIntBoolean(notifyOut));
            }
    }

    @Override
    public void updateViewAfterDelete() {
        hideLoading();
        // Throws if the fragment is no longer attached to an activity.
        Objects.requireNonNull(getActivity()).finish();
    }

    @Override
    public void onPositiveButtonClick(@NotNull Dialog dialog) {
        // Reachable only from the owner branch, so the list has at least one entry. The loading
        // view stays until updateViewAfterDelete hides it.
        mPresenter.deletePlace(SharedPreferenceUtils.getInstance(getContext()).getStringValue("api_key", ""), mInOutUsers.get(0).getPlaceId());
        showLoading();
        dialog.dismiss();
    }

    @Override
    public void onNegativeButtonClick(@NotNull Dialog dialog) {
        dialog.dismiss();
    }

    @Override
    public void onRecyclerViewFinishLoading() {
    }

    @Override
    public void updateInfo() {

    }





    /**
     * Encodes switch states as 1 for on and 0 for off in presenter requests.
     */
    private int getIntBoolean(boolean enable){
        return (enable) ? 1 : 0;
    }

    @Override
    public void onError(int errorID) {
    }

    @Override
    public void onError(String error) {
    }

}
