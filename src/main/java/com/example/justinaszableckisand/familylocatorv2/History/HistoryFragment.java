/*
 * Shows the members of the user's current circle in a vertical list and forwards user actions to
 * the presenter. When its view is created, it reads the circle id and API key from shared
 * preferences and asks the presenter to load members. The presenter answers through
 * showCircleUsers, showBlankFragment or onError. Tapping a member goes to the presenter, which
 * calls back showUserHistoryUi to open that member's detail screen.
 */
package com.example.justinaszableckisand.familylocatorv2.History;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.justinaszableckisand.familylocatorv2.History.HistoryUserDetail.HistoryUserActivity;
import com.example.justinaszableckisand.familylocatorv2.OnUserClickListener;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseFragment;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.checkEmail.LoginCheckEmailActivity;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.example.justinaszableckisand.familylocatorv2.zUtils.HistoryAdapter;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;
import com.example.justinaszableckisand.familylocatorv2.zUtils.UIHelper;
import com.google.android.gms.common.internal.Preconditions;

import java.util.List;

public class HistoryFragment extends BaseFragment implements HistoryFragmentContract.View,
    OnUserClickListener {
    private static final String TAG = "HistoryFragment";

    private HistoryFragmentContract.Presenter mPresenter;

    @BindView(R.id.rcUsers)
    RecyclerView mRecyclerView;

    EmptyFragmentListener listener;
    public static HistoryFragment  newInstance(){
        return new HistoryFragment();
    }


    @Override
    public View  onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_history, container, false);

        ButterKnife.bind(this, view);

        // The host activity must implement EmptyFragmentListener, or this cast throws
        // ClassCastException; showBlankFragment relies on it.
        listener = (EmptyFragmentListener) getActivity();

        int currentUserCircleId = SharedPreferenceUtils.getInstance(getContext())
                .getIntValue("current_circle_id", 0);

        String  currentUserApiKey = SharedPreferenceUtils.getInstance(getContext())
                .getStringValue("api_key", "");

        // The layout manager is set before the request, so the adapter that showCircleUsers sets
        // later has one to lay out its rows.
        initializeToolbarAndRecyclerView();

        // mPresenter is set only through setPresenter, which the presenter's constructor calls;
        // without it the request is skipped and only logged.
        if (mPresenter != null) {
            mPresenter.requestCircleUsersFromServer(currentUserCircleId, currentUserApiKey);
        } else Log.i(TAG, "mPresenter is null");

        return view;
    }

    @Override
    public void setPresenter(HistoryFragmentContract.Presenter presenter) {
        mPresenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void onError(int errorCode) {
        // Only code 1 leads back to the email check screen, and the presenter sends it when the
        // server reports no success or no users. The activity is finished so that back does not
        // return here.
        if (errorCode == 1) {
            if (getActivity()!= null) {
                Intent intent = new Intent(getActivity(), LoginCheckEmailActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        }
    }

    @Override
    public void onError(String error) {}

    @Override
    public void showCircleUsers(List<User> users) {
        // Skipped once the fragment is detached; each call builds a new adapter with this fragment
        // as the click listener.
        if (getActivity() != null) {
            HistoryAdapter historyAdapter = new HistoryAdapter(getContext(), users, this);
            mRecyclerView.setAdapter(historyAdapter);
        }
    }

    @Override
    public void showUserHistoryUi(int userId) {
        UIHelper.openActivity(getContext(), HistoryUserActivity.class,"USER_ID", userId);
    }

    @Override
    public void showBlankFragment() {
        listener.onChangeFragmentClicked();
    }

    @Override
    public void onSelectedMemberClick(User user) {
        // Round trip: the presenter checks the user and calls showUserHistoryUi with its id, which
        // opens the detail screen with that id under USER_ID.
        mPresenter.openUserHistory(user);
    }

    private void initializeToolbarAndRecyclerView(){
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        // Disable NestedScrollingEnabled
        mRecyclerView.setNestedScrollingEnabled(false);
    }

}
