/*
 * Carries out the password change for the change-password screen. The constructor registers the
 * presenter with its view. changeUserPassword enqueues an update request on the main API, and its
 * callback reports back through userPasswordUpdated.
 */
package com.example.justinaszableckisand.familylocatorv2.Settings.Account;

import android.content.Context;

import androidx.annotation.NonNull;

import com.example.justinaszableckisand.familylocatorv2.DefaultConstants;
import com.example.justinaszableckisand.familylocatorv2.NetworkingManager;
import com.example.justinaszableckisand.familylocatorv2.xServices.next.BasicApiResponse;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePasswordPresenter implements ChangePasswordContract.Presenter {

    private Context mContext;
    private ChangePasswordContract.View mView;

    public ChangePasswordPresenter(Context mContext, ChangePasswordContract.View mView) {
        this.mContext = mContext;
        this.mView = mView;
        // The presenter hands itself to the view here, so the view can call it without keeping the
        // constructor's result.
        this.mView.setPresenter(this);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void changeUserPassword(@NonNull String apiKey,@NonNull String oldPassword,@NotNull String newPassword) {
        // The request runs asynchronously; Retrofit on Android runs these callbacks on the main
        // thread, so they may touch the view.
        NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT)
                .updateUserPassword(apiKey,oldPassword,newPassword)
                .enqueue(new Callback<BasicApiResponse>() {
                    @Override
                    public void onResponse(Call<BasicApiResponse> call, Response<BasicApiResponse> response) {
                        // The view hears of the change only when the HTTP status is successful and
                        // the body's success flag is true; a non-success status or a false flag
                        // calls no view method.
                        if(response.isSuccessful() && response.body().getSuccess()){
                            mView.userPasswordUpdated(newPassword);

                        }
                    }
                    @Override
                    public void onFailure(Call<BasicApiResponse> call, Throwable t) {

                    }
                });
    }

    @Override
    public void getUserPassword() {

    }

    @Override
    public void onResume() {

    }
}
