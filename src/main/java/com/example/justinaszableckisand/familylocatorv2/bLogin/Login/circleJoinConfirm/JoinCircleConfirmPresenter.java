/*
 * Sends the request that adds the user to a circle and reports the outcome to the view. The
 * constructor registers itself on the view. joinToCircle skips the network and shows a failure
 * toast when api_key is empty; otherwise it enqueues addUserToCircle on the main API. Only a body
 * whose success flag is true gets a reaction, a success toast followed by finishActivity. A null
 * body, a null flag or false get no reaction, and a transport failure gets a failure toast.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.circleJoinConfirm;

import android.content.Context;

import com.example.justinaszableckisand.familylocatorv2.DefaultConstants;
import com.example.justinaszableckisand.familylocatorv2.NetworkingManager;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.SuccessReponse;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JoinCircleConfirmPresenter implements JoinCircleConfirmContract.Presenter {

    private final JoinCircleConfirmContract.View mView;
    private final Context mContext;

    public JoinCircleConfirmPresenter(Context context, JoinCircleConfirmContract.View view) {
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
    public void joinToCircle(@NotNull String code, @NotNull String api_key) {
        // The fragment passes "" when no api_key is stored, so this check is where a missing key
        // stops the request.
        if (!api_key.equals("")) {
            Call<SuccessReponse> responseCall = NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).addUserToCircle(code, api_key);

            responseCall.enqueue(new Callback<SuccessReponse>() {
                @Override
                public void onResponse( Call<SuccessReponse> call, Response<SuccessReponse> response) {
                    // A non-2xx reply leaves body null, so it falls through here without any
                    // message to the user.
                    if (response.body() != null && response.body().getSuccess() != null) {

                        if (response.body().getSuccess()) {

                            // The toast is requested before finishActivity, while the fragment is
                            // still attached.
                            mView.showToasty("toasty_success", "Viskas ok");
                            mView.finishActivity();
                        }

                    }
                }

                @Override
                public void onFailure( Call<SuccessReponse> call,  Throwable t) {
                    // Reached only when no HTTP reply arrived; error status codes are handled,
                    // silently, in onResponse.
                    mView.showToasty("toasty_failure", "Failed join");
                }

            });
        } else {
            //something wrong with user api key
            mView.showToasty("toasty_failure", "no api key");
        }
    }
}
