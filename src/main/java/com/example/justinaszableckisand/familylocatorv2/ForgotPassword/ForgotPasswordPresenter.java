/*
 * Requests a password-reset code for an email and reports the outcome to the view. Only a
 * successful HTTP response whose body has its success flag set opens the code-input screen; every
 * other outcome shows a message.
 */
package com.example.justinaszableckisand.familylocatorv2.ForgotPassword;

import android.content.Context;

import androidx.annotation.NonNull;

import com.example.justinaszableckisand.familylocatorv2.DefaultConstants;
import com.example.justinaszableckisand.familylocatorv2.NetworkingManager;
import com.example.justinaszableckisand.familylocatorv2.xServices.next.BasicApiResponse;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordPresenter implements ForgotPasswordContract.Presenter {

    private final Context mContext;
    private final ForgotPasswordContract.View mView;

    public ForgotPasswordPresenter(Context mContext, ForgotPasswordContract.View mView) {
        this.mContext = mContext;
        this.mView = mView;
        mView.setPresenter(this);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void sendRequestCode(@NonNull String apiKey, @NotNull String email) {

        // apiKey is accepted but not used; only the email reaches the request.
        Call<BasicApiResponse> call = NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).sendPasswordResetCode(email);
        call.enqueue(new Callback<BasicApiResponse>() {
            @Override
            public void onResponse(Call<BasicApiResponse> call, Response<BasicApiResponse> response) {
                // A non-2xx response and a body with success false show the same message, so the
                // user cannot tell them apart.
                if(response.isSuccessful()){
                    BasicApiResponse _response = response.body();
                    if(_response.getSuccess()){
                        mView.openCodeInputActivity();
                    } else mView.onError("Something went wrong... Try again later");
                } else mView.onError("Something went wrong... Try again later");
            }

            @Override
            public void onFailure(Call<BasicApiResponse> call, Throwable t) {
                // Any transport failure is reported as a connectivity problem, whatever the
                // throwable actually was.
                mView.onError("Establish an Internet connection to continue");
            }
        });
    }
}
