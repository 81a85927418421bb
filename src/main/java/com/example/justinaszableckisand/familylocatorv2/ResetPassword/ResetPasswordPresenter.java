/*
 * Sends the reset code and new password, along with the API key and email, through the main API's
 * saveNewPassword call. The call is enqueued, so the thread calling applyNewPassword does not wait
 * for it. On a successful response it stores the new password locally under "user_password" and
 * then tells the view. On an unsuccessful response it passes the response message to the view. The
 * constructor links this presenter to its view.
 */
package com.example.justinaszableckisand.familylocatorv2.ResetPassword;

import android.content.Context;

import androidx.annotation.NonNull;

import com.example.justinaszableckisand.familylocatorv2.DefaultConstants;
import com.example.justinaszableckisand.familylocatorv2.NetworkingManager;
import com.example.justinaszableckisand.familylocatorv2.xServices.next.BasicApiResponse;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResetPasswordPresenter implements ResetPasswordContract.Presenter {

    private final Context mContext;
    private final ResetPasswordContract.View mView;


    public ResetPasswordPresenter(Context context, ResetPasswordContract.View view) {
        mContext = context;
        mView = view;
        // Registering with the view here is what gives the view its presenter reference.
        mView.setPresenter(this);
    }


    @Override
    public void onCreate() {

    }

    @Override
    public void applyNewPassword(@NotNull String apiKey, @NonNull String email, @NotNull String code, @NotNull String newPassword) {
        NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT)
                .saveNewPassword(apiKey, email, code, newPassword)
                .enqueue(
                        new Callback<BasicApiResponse>() {
                            @Override
                            public void onResponse(Call<BasicApiResponse> call, Response<BasicApiResponse> response) {
                                // isSuccessful is true only for HTTP status codes 200 to 299. For
                                // other codes the HTTP reason phrase from response.message()
                                // becomes the snackbar text.
                                if (response.isSuccessful()) {
                                    // The password is saved before updateView, because updateView
                                    // finishes the activity and starts the next screen.
                                    saveNewPasswordToPref(newPassword);
                                    mView.updateView();
                                } else {
                                    mView.onError(response.message());
                                }
                            }

                            @Override
                            public void onFailure(Call<BasicApiResponse> call, Throwable t) {

                            }
                        }
                );
    }

    private void saveNewPasswordToPref(String newPassword) {
        SharedPreferenceUtils.getInstance(mContext).setValue("user_password", newPassword);
    }

    @Override
    public void onResume() {

    }


}
