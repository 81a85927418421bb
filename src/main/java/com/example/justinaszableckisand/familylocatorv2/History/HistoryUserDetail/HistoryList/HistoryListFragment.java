/*
 * Shows one user's location history. onCreateView reads a History, a User and a parent-screen
 * number from the arguments, sets up the RecyclerView with a paging steps adapter, and hands those
 * values to the presenter's getData. The presenter then calls back into the View methods to fill
 * the header, reveal buttons, append pages, or switch to the empty and end-of-history states. Taps
 * on steps and map icons go to the presenter through getStepItem and openMapDialog, which answer
 * with showUserStepOnMap or showMapDialog. The hosting activity must implement
 * OnUserHistoryStepMapDisplayListener, because map display requests are passed on to it.
 */
package com.example.justinaszableckisand.familylocatorv2.History.HistoryUserDetail.HistoryList;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.justinaszableckisand.familylocatorv2.Messages.ChatActivity.ChatActivity;
import com.example.justinaszableckisand.familylocatorv2.OnUserHistoryStepListener;
import com.example.justinaszableckisand.familylocatorv2.OnUserHistoryStepMapDisplayListener;
import com.example.justinaszableckisand.familylocatorv2.PremiumActivity.PremiumActivity;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.Settings.SettingsActivity;
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseFragment;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.History.History;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.History.HistoryUser;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.example.justinaszableckisand.familylocatorv2.zUtils.DialogsToatSnackbarsHelper;
import com.example.justinaszableckisand.familylocatorv2.zUtils.HistoryAllStepsAdapter;
import com.example.justinaszableckisand.familylocatorv2.zUtils.HistoryUserAdapter;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;
import com.github.ramiz.nameinitialscircleimageview.NameInitialsCircleImageView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Acts both as the contract View and as the step listener handed to both adapters, so adapter
 * callbacks arrive in onUserStepsSelected and displayMap.
 */
public class HistoryListFragment extends BaseFragment implements HistoryListContract.View, OnUserHistoryStepListener {

    /**
     * Set through setPresenter, which can run after onCreateView; initializeToolbarAndRecyclerView
     * handles it still being null at that point.
     */
    private HistoryListContract.Presenter mPresenter;
    /**
     * Created in initializeToolbarAndRecyclerView. showFirstHistory and setNextPage append to it,
     * so neither may run before onCreateView.
     */
    private HistoryAllStepsAdapter historyAllStepsAdapter;
    private History history;
    private User mUser;
    /**
     * Read from the arguments and passed unchanged to getData; what each value means is decided by
     * the presenter.
     */
    private int fragentParentActivityNumber;
    /**
     * The host activity, captured in onAttach and cleared in onDetach; it is non-null only while
     * the fragment is attached.
     */
    private OnUserHistoryStepMapDisplayListener mListener;
    @BindView(R.id.nested_scroll_view) NestedScrollView mNestedScrollView;
    @BindView(R.id.rc_users) RecyclerView mRecyclerView;
    @BindView(R.id.linearLayout11) LinearLayout topHeader;
    @BindView(R.id.ll_main_layout) LinearLayout endOfHistoryLinearLayout;
    @BindView(R.id.linearLayout12) LinearLayout userInfo;
    @BindView(R.id.tv_user_address) TextView userAddress;
    @BindView(R.id.tv_user_name) TextView userName;
    @BindView(R.id.cvDirectionButton) CardView directionButton;
    @BindView(R.id.cvStreetView) CardView cvStreetView;
    @BindView(R.id.ivUserPhone) CardView phoneButton;
    @BindView(R.id.ivUserMessage) CardView chatMessage;
    @BindView(R.id.nic_use_image) NameInitialsCircleImageView userPicture;
    @BindView(R.id.linearLayoutDayDate) LinearLayout dayDateLayout;
    @BindView(R.id.text_view_date) TextView tvDate;
    @BindView(R.id.constraintRecyclerView) ConstraintLayout recyclerConstraintLayout;
    @BindView(R.id.premiumLayout) LinearLayout premiumLayout;
    @BindView(R.id.tvLearnMore) TextView learnMore;
    @BindView(R.id.tvStartFreeTrial) TextView startFreeTrial;
    @BindView(R.id.progressBar) ProgressBar mProgressBar;
    public interface Callback {
        void onButtonClicked(android.view.View view);
    }

    /**
     * The caller must set the arguments afterwards with the three keys read in onCreateView;
     * otherwise onCreateView fails.
     */
    public static HistoryListFragment newInstance() {
        return new HistoryListFragment();
    }


    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable @Override public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        android.view.View view = inflater.inflate(R.layout.fragment_history_list, container, false);
        ButterKnife.bind(this, view);
        // requireNonNull makes a missing arguments Bundle fail here with a NullPointerException.
        // Both objects are parsed from JSON strings with Gson.
        history = new Gson().fromJson(Objects.requireNonNull(getArguments()).getString("bundle_map_history_constant"), History.class);
        mUser = new Gson().fromJson(Objects.requireNonNull(getArguments()).getString("bundle_map_user_constant"), User.class);
        // The line above has already proved the arguments are non-null. A missing int key yields
        // 0.
        fragentParentActivityNumber = getArguments().getInt("bundle_history_list_fragment_recognize");
        // Must run after binding and after the three fields above are set, because it uses the
        // bound views and passes history and mUser to the presenter.
        initializeToolbarAndRecyclerView();
        return view;
    }

    @Override
    public void setPresenter(HistoryListContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override public void onUserStepsSelected(HistoryUser historyUser) {
        mPresenter.getStepItem(historyUser);
    }

    /**
     * Adds the user shown on this screen, so the presenter gets both the step and its owner for
     * the map dialog.
     */
    @Override public void displayMap(HistoryUser historyUser) {
        mPresenter.openMapDialog(historyUser,mUser);
    }

    /**
     * Swaps the RecyclerView's adapter from the paging historyAllStepsAdapter to one built over
     * the whole History, and reveals the end-of-history layout at the same time.
     */
    @Override public void showUserHistorySteps(History history) {
        HistoryUserAdapter historyUserAdapter = new HistoryUserAdapter(getContext(), history, mUser, this);
        mRecyclerView.setAdapter(historyUserAdapter);
        endOfHistoryLinearLayout.setVisibility(android.view.View.VISIBLE);
    }

    @Override public void showUserStepOnMap(HistoryUser historyUser) {
        Log.i("fdsfdsfsf","paspausta");
        // mListener is null after onDetach, so this only works while the fragment is attached.
        mListener.onUserStepsHistoryMapDisplay(historyUser);
    }


    /**
     * Shows the progress bar and appends the page one second later, posted to the Looper of the
     * calling thread. Hiding the bar is left to hideNestedProgressBar.
     */
    @Override public void setNextPage(final List<HistoryUser> historyUserList) {
        mProgressBar.setVisibility(android.view.View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override public void run() {
                // The list is final so that the delayed runnable appends exactly the list passed
                // to this call.
                historyAllStepsAdapter.addAll(historyUserList);
            }
        }, 1000);

    }

    @Override
    public void showFirstHistory(List<HistoryUser> historyUsers) {
        historyAllStepsAdapter.addAll(historyUsers);
        Log.i("dfsfsdfsdfdsfdsf","showFirstHistory");
    }

    @SuppressLint("CheckResult") @Override
    public void setUserData(String name, String address, NameInitialsCircleImageView.ImageInfo imageInfo) {
        topHeader.setVisibility(android.view.View.VISIBLE);
        userAddress.setText(address);
        userName.setText(name);
        userPicture.setImageInfo(imageInfo);
    }

    /**
     * Both click listeners capture lat, lng and name at call time. Calling this again replaces
     * them with listeners that use the new values.
     */
    @Override public void setUserInfoData(final String lat, final String lng, final String name) {
        userInfo.setVisibility(android.view.View.VISIBLE);
        directionButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override public void onClick(android.view.View v) {
                // Builds a web maps query with the coordinates and the name as the label. For
                // example, lat "54.6", lng "25.2" and name "Ann" give the query 54.6,25.2(Ann).
                // ACTION_VIEW lets any app that handles the link open it.
                String geoUri = "http://maps.google.com/maps?q=" + lat + "," + lng + "(" + name + ")&iwloc=A&hl=es";
                Intent directionsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(geoUri));
                // startActivity throws ActivityNotFoundException when no app can handle the
                // intent; catching any exception turns that into a toast instead of a crash.
                try {
                    startActivity(directionsIntent);
                } catch ( Exception e ) {
                    DialogsToatSnackbarsHelper.showToast(getContext(), "Problems while trying to get Google Maps Client...");
                }
            }
        });

        cvStreetView.setOnClickListener(v -> {
            // Uses the same lat,lng pair as cbll. setPackage restricts resolution to the maps app,
            // so if that app is missing the catch below shows the toast.
            Uri gmmIntentUri = Uri.parse("google.streetview:cbll="+lat+","+lng);
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            mapIntent.setPackage("com.google.android.apps.maps");
            try {
                startActivity(mapIntent);
            } catch ( Exception e ) {
                DialogsToatSnackbarsHelper.showToast(getContext(), "Problems while trying to get Google Maps Client...");
            }
        });

    }

    @SuppressLint("IntentReset")
    @Override
    public void showUserPhone(final String phoneNumber) {
        phoneButton.setVisibility(android.view.View.VISIBLE);
        phoneButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override public void onClick(android.view.View view) {
                // ACTION_DIAL only opens the dialer with the number filled in. It needs no call
                // permission and places no call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + phoneNumber));
                startActivity(intent);
            }
        });
    }

    /**
     * ChatActivity receives, under chatFromFragment, a JSON list of two users: the shown user
     * first and the logged-in user second.
     */
    @Override public void showUserChat(final User user) {
        chatMessage.setVisibility(android.view.View.VISIBLE);
        chatMessage.setOnClickListener(new android.view.View.OnClickListener() {
            @Override public void onClick(android.view.View view) {
              // Rebuilds the logged-in user from SharedPreferences on every click; missing keys
              // give id 0 and empty strings.
              User loggedUser = new User();
              loggedUser.setId(SharedPreferenceUtils.getInstance(getContext()).getIntValue("user_id", 0));
              loggedUser.setEmail(SharedPreferenceUtils.getInstance(getContext()).getStringValue("user_emai", ""));
              loggedUser.setName(SharedPreferenceUtils.getInstance(getContext()).getStringValue("user_name", ""));
              loggedUser.setPicture(SharedPreferenceUtils.getInstance(getContext()).getStringValue("user_picture", ""));
               List<User> usersList = new ArrayList<>();
               usersList.add(user);
               usersList.add(loggedUser);
                String usersString = new Gson().toJson(usersList);
                Intent intent = new Intent(getContext(), ChatActivity.class);
                intent.putExtra("chatFromFragment", usersString);
                startActivity(intent);
            }
        });
    }

    @Override public void enableNestedScrollView() {
        // Request the next page once the scroll view reaches its bottom
        mNestedScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // The bottom is reached when the last child's bottom equals the visible height
                // plus the scroll offset. For example, a child bottom of 2400, a height of 1600
                // and a scrollY of 800 give 0. The test is exact equality, and every scroll change
                // that lands there calls loadNextPage.
                if (mNestedScrollView.getChildAt(mNestedScrollView.getChildCount() - 1).getBottom() - (mNestedScrollView.getHeight() + mNestedScrollView.getScrollY()) == 0) {
                    mPresenter.loadNextPage();
                }}});}

    @Override public void showPremiumSign() {
        premiumLayout.setVisibility(android.view.View.VISIBLE);
    }

    /**
     * Passes the step and the user as Parcelables under the keys AAA and ZZZ, which
     * MapDialogFragment has to read back with the same keys. The dialog uses the Dialog_FullScreen
     * style.
     */
    @Override public void showMapDialog(HistoryUser historyUser, User user) {
        Bundle extras = new Bundle();
        extras.putParcelable("AAA",historyUser );
        extras.putParcelable("ZZZ", user);
        MapDialogFragment dialog = new MapDialogFragment();
        FragmentManager manager  = getFragmentManager();
        dialog.setArguments(extras);
        dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_FullScreen);
        // getFragmentManager returns null when the fragment is not attached, and in that case the
        // dialog is not shown.
        if(manager != null) {
            dialog.show(getFragmentManager(), "DialogFragment_FLAG");
        }
    }

    @Override public void showEmptyHistory(String date) {
        dayDateLayout.setVisibility(android.view.View.VISIBLE);
        tvDate.setText(date);
    }

    /**
     * Looks up the navigation button in the host activity's layout, not in the fragment's. If that
     * id is absent, findViewById returns null and setting the listener throws.
     */
    @Override public void showBackButton() {
        ImageView imageView = getActivity().findViewById(R.id.ivNavigationButton);
        imageView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override public void onClick(android.view.View view) {
                getActivity().onBackPressed();
            }});}

    @Override public void showEndOfHistorySign() {
        endOfHistoryLinearLayout.setVisibility(android.view.View.VISIBLE);
    }

    /**
     * Uses GONE, so the list's space collapses. hidePhoneIcon and hideMessageIcon use INVISIBLE,
     * which keeps their space.
     */
    @Override public void hideRecyclerView() {
        recyclerConstraintLayout.setVisibility(android.view.View.GONE);
    }

    @Override
    public void showBuyPremiumButton() {
        // Like showBackButton, this binds a view from the activity's layout, and the view with
        // that id must be an ImageView. The click passes "history" under extraStringBack for
        // PremiumActivity to read.
        ImageView imageView = getActivity().findViewById(R.id.tv_left);
        imageView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override public void onClick(android.view.View view) {
                startActivity(new Intent(getContext(), PremiumActivity.class).putExtra("extraStringBack", "history"));
            }
        });
    }

    @Override public void hidePhoneIcon() {
        phoneButton.setVisibility(android.view.View.INVISIBLE);
    }

    @Override public void hideMessageIcon() {
        chatMessage.setVisibility(android.view.View.INVISIBLE);
    }

    @Override
    public void showNestedProgressBar() {
        mProgressBar.setVisibility(android.view.View.VISIBLE);
    }

    @Override
    public void hideNestedProgressBar() {
        mProgressBar.setVisibility(android.view.View.GONE);
    }

    /**
     * Only attaches the click handler; the settings screen opens when the picture is tapped.
     */
    @Override public void openUserSettings() {
        userPicture.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                startActivity(new Intent(getContext(), SettingsActivity.class));
            }
        });
    }

    /**
     * Both error callbacks ignore their argument, so presenter errors produce no visible feedback
     * from this fragment.
     */
    @Override public void onError(int resId) {

    }

    @Override public void onError(String message) {

    }

    /**
     * Throwing here makes attaching to a host that cannot take map display requests fail at once,
     * instead of failing later in showUserStepOnMap.
     */
    @Override public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnUserHistoryStepMapDisplayListener) {
            mListener = (OnUserHistoryStepMapDisplayListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement InteractionListener");
        }
    }

    @Override public void onDetach() {
        super.onDetach();
        // Drops the activity reference once the fragment is detached; after this,
        // showUserStepOnMap would dereference null.
        mListener = null;
        Log.i("dsdfsfsdfs","onDetach");
    }

    /**
     * Sets up the list and the Premium links, then starts the data load. Call it only after
     * ButterKnife binding and after history, mUser and fragentParentActivityNumber are read.
     */
    @SuppressLint("CheckResult") private void initializeToolbarAndRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        historyAllStepsAdapter = new HistoryAllStepsAdapter(getContext(), mUser, this);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // With nested scrolling off, the outer NestedScrollView does all the scrolling, which is
        // what the bottom check in enableNestedScrollView measures.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(historyAllStepsAdapter);
        startFreeTrial.setOnClickListener(new android.view.View.OnClickListener() {
            @Override public void onClick(android.view.View view) {
                startActivity(new Intent(getContext(), PremiumActivity.class));
            }
        });
        learnMore.setOnClickListener(new android.view.View.OnClickListener() {
            @Override public void onClick(android.view.View view) {
                startActivity(new Intent(getContext(), PremiumActivity.class));
            }
        });
        cancelSmallProgressBar();
        // If setPresenter still has not run when the delayed retry fires, getData is never called,
        // and nothing else in this class starts the load.
        if(mPresenter != null) {
            mPresenter.getData(history,fragentParentActivityNumber,mUser);
        } else {
            // Presenter may not be attached yet; try once more after a short delay
            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    if(mPresenter != null) {
                        mPresenter.getData(history,fragentParentActivityNumber,mUser);
                    }
                }
            },500);
        }
    }
}
