/*
 * Loads the current circle's members from the server and tells the history view what to show. The
 * constructor hands itself to the view through setPresenter, so creating the presenter is enough
 * to wire both together. The request runs asynchronously through Retrofit's enqueue. It reports
 * back as a member list, a blank screen, an error code or a connection snackbar.
 */
package com.example.justinaszableckisand.familylocatorv2.History;

import android.content.Context;

import androidx.annotation.NonNull;

import com.example.justinaszableckisand.familylocatorv2.NetworkingManager;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.CircleUsers;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.example.justinaszableckisand.familylocatorv2.zUtils.DialogsToatSnackbarsHelper;
import com.google.android.gms.common.internal.Preconditions;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HistoryFragmentPresenter implements HistoryFragmentContract.Presenter {

    private final HistoryFragmentContract.View mHistoryListView;

    private Context mContext;

    public HistoryFragmentPresenter(@NonNull Context context, @NonNull HistoryFragmentContract.View view) {
        mContext = context;
        mHistoryListView = Preconditions.checkNotNull(view, "mHistoryActivityViewView cannot be null!");
        mHistoryListView.setPresenter(this);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void requestCircleUsersFromServer(@NonNull int circleId, @NonNull String apiKey) {
        Call<CircleUsers> call = NetworkingManager.getMainApi(mContext,
                2).getAllCircleUsers(circleId, apiKey);

        // enqueue returns at once, and the callbacks below run later on Android's main thread, so
        // they may update the view directly.
        call.enqueue(new Callback<CircleUsers>() {
            @Override
            public void onResponse(Call<CircleUsers> call, Response<CircleUsers> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // A reply whose success flag is false, or that lacks data or users, becomes
                    // error code 1. The view handles that code by sending the user back to the
                    // email check screen.
                    if(response.body().getSuccess() && response.body().getData() != null
                            && response.body().getData().getUsers() != null) {
                        List<User> users =  response.body().getData().getUsers();

                        // The list always holds the user; with no other member the blank screen
                        // (invite) is shown instead.
                        if (users.size() > 1) {
                            mHistoryListView.showCircleUsers(users);
                        }else mHistoryListView.showBlankFragment();
                    } else {
                        mHistoryListView.onError(1);
                    }
                }
            }

            @Override
            public void onFailure(Call<CircleUsers> call, Throwable t) {
                // Reached when the request itself fails, for example with no network, rather than
                // on a server error status.
                DialogsToatSnackbarsHelper.showInfoSneakbar(mContext,
                        "Check your connection",
                        "You don't seem to have an active Internet connection. Please check your connection and try again.",
                        R.mipmap.ic_launcher);
            }
        });
    }

    @Override
    public void openUserHistory(@NonNull User user) {
        // Throws NullPointerException with this message for a null user; only the id is passed on.
        Preconditions.checkNotNull(user, "user cannot be null!");
        mHistoryListView.showUserHistoryUi(user.getId());
    }
}
