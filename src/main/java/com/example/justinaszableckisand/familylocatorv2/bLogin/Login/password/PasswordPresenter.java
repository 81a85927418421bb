/*
 * Handles the password step of sign-in: it sends login or registration requests, then fetches the
 * user's circles to decide which screen opens next. Each request is queued on a network API from
 * NetworkingManager and answered asynchronously. Every outcome goes back through the view as saved
 * user data, a toast, or a screen to load. The only state is the context and view passed to the
 * constructor, which all request callbacks share.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.password;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.example.justinaszableckisand.familylocatorv2.DefaultConstants;
import com.example.justinaszableckisand.familylocatorv2.NetworkingManager;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.CircleResponse;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.UserLoginResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds no user data of its own; results pass straight from each callback to the view.
 */
public class PasswordPresenter implements PasswordContract.Presenter {
    private final Context mContext;
    private final PasswordContract.View mView;

    /**
     * Registers itself with the view during construction, so the view can forward user actions as
     * soon as this constructor returns.
     */
    public PasswordPresenter(Context context, PasswordContract.View mView) {
        this.mContext = context;
        this.mView = mView;
        this.mView.setPresenter(this);
    }

    /**
     * Lifecycle hooks required by PasswordContract.Presenter; both bodies are empty, so calling
     * them has no effect.
     */
    @Override
    public void onCreate() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void loginUser(String username, String password) {
        NetworkingManager
                .getLoginApi(mContext)
                .loginCheck(username, password)
                .enqueue(new Callback<UserLoginResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<UserLoginResponse> call,
                                           @NonNull Response<UserLoginResponse> response) {
                        // A success passes true to saveUserInformation, while createUser passes
                        // false, so the view can tell a login result from a registration result.
                        if (response.isSuccessful()) {
                            UserLoginResponse result = response.body();
                            mView.saveUserInformation(true, result);

                        } else {
                            // Only a 401 reply produces feedback; any other unsuccessful code,
                            // such as 500, ends silently.
                            if (response.code() == 401) {  //401 - Unauthorized -> password wrong.
                                mView.showToasty("Wrong password", "toasty_failure");
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<UserLoginResponse> call, @NonNull Throwable t) {
                        mView.showToasty(" ABSOLUTE Error happened!", "toasty_failure");
                    }
                });
    }

    @Override
    public void createUser(String username, String password) {
        NetworkingManager
                .getLoginApi(mContext)
                .register(username, password)
                .enqueue(new Callback<UserLoginResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<UserLoginResponse> call,
                                           @NonNull Response<UserLoginResponse> response) {
                        if (response.isSuccessful()) {
                            UserLoginResponse result = response.body();
                            // The false flag marks this as a registration result rather than a
                            // login.
                            mView.saveUserInformation(false, result);

                        } else {
                            if (response.code() == 401) {  //401 - Unauthorized -> password wrong.
                                mView.showToasty("Wrong password", "toasty_failure");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<UserLoginResponse> call, Throwable t) {
                        mView.showToasty(" ABSOLUTE Error happened!", "toasty_failure");
                    }
                });
    }


    /* Loads the needed activity depending on the user's circles */
    @Override
    public void getUserCircles(int currentCircleId, UserLoginResponse responseData, String accessToken) {
        // Picks the next screen from the circle list. With data [id 7, id 9] and currentCircleId
        // 0, main loads with 7; with currentCircleId 9, main loads with 9. An empty list opens the
        // join-or-create screen with id 0. A null data list or an unsuccessful reply loads nothing
        // and shows no message.
        NetworkingManager
                .getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT)
                .getCircleInfo(accessToken)
                .enqueue(new Callback<CircleResponse>() {
                    @Override
                    public void onResponse(Call<CircleResponse> call, Response<CircleResponse> response) {
                        if (response.isSuccessful()) {
                            CircleResponse result = response.body();
                            if (result.getData() != null) {
                                if (result.getData().size() != 0) {
                                    mView.showToasty("Yra duomenu","toasty_info");
                                    Log.d("TCIRCLERESPONSE", response.message());

                                    // A currentCircleId of 0 means no circle has been chosen yet,
                                    // so the first circle in the reply is used.
                                    if (currentCircleId == 0){

                                        int userFirstCircleId = response.body().getData().get(0).getId();

                                        mView.loadNeededActivity(userFirstCircleId, DefaultConstants.ACTIVITY_MAIN, responseData);

                                    }else{
                                        mView.loadNeededActivity(currentCircleId, DefaultConstants.ACTIVITY_MAIN, responseData);

                                    }

                                } else { // circleId = 0, means user has no circle.
                                    mView.showToasty("nera", "toasty_info");
                                    mView.loadNeededActivity(0, DefaultConstants.ACTIVITY_JOIN_CREATE_CIRCLE, responseData);
                                }

                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<CircleResponse> call, Throwable t) {
                        // A transport failure shows a toast but loads no screen, so the user stays
                        // on this step.
                        mView.showToasty(" ABSOLUTE Error happened!", "toasty_failure");
                    }
                });
    }
}
