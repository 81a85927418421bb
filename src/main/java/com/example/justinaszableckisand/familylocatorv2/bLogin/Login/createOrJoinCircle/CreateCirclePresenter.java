/*
 * Creates a circle on the server and turns the reply into view calls. The request runs
 * asynchronously through Retrofit's enqueue, so results come back in the callback and not in
 * createCircle. On success it saves the new circle id in shared preferences, then asks the view to
 * navigate. Building the presenter also registers it with its view.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.createOrJoinCircle;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.example.justinaszableckisand.familylocatorv2.DefaultConstants;
import com.example.justinaszableckisand.familylocatorv2.NetworkingManager;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Circle.CreateCircleResponse;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.UserLoginResponse;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateCirclePresenter implements CreateCircleContract.Presenter {
    private final Context mContext;
    private final CreateCircleContract.View mView;
    private static final String TAG = CreateCirclePresenter.class.getSimpleName();


    /**
     * Calling setPresenter here wires view and presenter together, so the view object must already
     * exist when this constructor runs.
     */
    public CreateCirclePresenter(Context context, CreateCircleContract.View view) {
        this.mContext = context;
        this.mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void setUserLoginResponse(UserLoginResponse userLoginResponse) {

    }

    @Override
    public void createCircle(String name) {
        // The api key comes from shared preferences and defaults to an empty string when none is
        // stored. The circle name is sent as given.
        NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT)
                .createCircle(SharedPreferenceUtils.getInstance(mContext).getStringValue("api_key", ""), name)
                .enqueue(new Callback<CreateCircleResponse>() {
            @Override
            public void onResponse(@NonNull Call<CreateCircleResponse> call, @NonNull Response<CreateCircleResponse> response) {
                // Only 2xx responses are handled. Other HTTP codes reach neither the view nor the
                // log.
                if (response.isSuccessful()) {
                    CreateCircleResponse dataBundle = response.body();
                    if (dataBundle.getSuccess()) {
                        Log.d(TAG, "Circle created");
                        mView.showToasty("toasty_success", "Circle created, invitation code: " + dataBundle.getData().getInvitationCode());
                        // Stored before loadSecondActivity, so the id is already in preferences
                        // when the next activity starts.
                        SharedPreferenceUtils.getInstance(mContext).setValue("current_circle_id", dataBundle.getData().getId().intValue());
                        mView.loadSecondActivity(DefaultConstants.ACTIVITY_MAIN, dataBundle);
                    } else {
                        Log.d(TAG, response.message());
                        // The toast always reads "Already exist" when the success flag is false.
                        // The logged text is the HTTP reason phrase, not a server message.
                        mView.showToasty("toasty_failure", "Already exist");
                    }
                }
            }

            // Network errors are only logged, and the view gets no callback. Log.e needs a
            // non-null message, which explains the check.
            @Override
            public void onFailure(@NonNull Call<CreateCircleResponse> call, @NonNull Throwable t) {
                if (t.getMessage() != null) {
                    Log.e(TAG, t.getMessage());
                }
            }
        });
    }
}
