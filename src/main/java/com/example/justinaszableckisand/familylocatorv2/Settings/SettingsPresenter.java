/*
 * Serves SettingsActivity's data: it reads the stored profile from shared preferences and sends
 * profile, logout, FCM token and location-sharing requests to the main API. Every request is
 * enqueued with Retrofit, so calls return at once and results arrive later in callbacks. Only
 * updateUserInfo acts on a result, by calling back into the view. The constructor registers this
 * presenter with the view, so creating it is enough to connect both sides.
 */
package com.example.justinaszableckisand.familylocatorv2.Settings;

import android.content.Context;

import com.example.justinaszableckisand.familylocatorv2.DefaultConstants;
import com.example.justinaszableckisand.familylocatorv2.NetworkingManager;
import com.example.justinaszableckisand.familylocatorv2.xServices.next.BasicApiResponse;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingsPresenter implements SettingsContract.Presenter {

    final Context mContext;
     final SettingsContract.View mView;

    /**
     * setPresenter runs inside the constructor, so the view holds this presenter as soon as it is
     * built.
     */
    public SettingsPresenter(Context mContext, SettingsContract.View mView) {
        this.mContext = mContext;
        this.mView = mView;
        this.mView.setPresenter(this);
    }

    @Override
    public void onCreate() {

    }



    @Override
    public void onResume() {

    }

    @Override
    public void getUserInformation() {
        // Each value defaults to an empty string when absent, so the view always gets four
        // non-null strings, and it gets them synchronously. The email key "user_emai" matches the
        // one finishSettingsActivity writes.
        String userPicture = SharedPreferenceUtils.getInstance(mContext).getStringValue("user_picture","");
        String userName = SharedPreferenceUtils.getInstance(mContext).getStringValue("user_name","");
        String userEmail = SharedPreferenceUtils.getInstance(mContext).getStringValue("user_emai","");
        String userMobile = SharedPreferenceUtils.getInstance(mContext).getStringValue("user_mobile_number","");


        mView.prepareUserInfo(userPicture,userName,userEmail,userMobile);
    }

    @Override
    public void updateUserInfo(@NotNull String userPicture,@NotNull String username,@NotNull String userEmail, @NotNull String userMobile) {

        // The request carries the stored api_key and the stored "user_password" value along with
        // the edited fields. An empty string is sent for any of those keys that is not stored.
        NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).updateUserSetings(SharedPreferenceUtils.getInstance(mContext).getStringValue("api_key",""),
                SharedPreferenceUtils.getInstance(mContext).getStringValue("user_password",""),
                userEmail,
                username,
                userPicture,
                userMobile)
                .enqueue(new Callback<BasicApiResponse>() {
                    @Override
                    public void onResponse(Call<BasicApiResponse> call, Response<BasicApiResponse> response) {
                        // Only an update the server took is stored on the phone.
                        if (response.isSuccessful() && response.body() != null && response.body().getSuccess()) {
                            // The email goes to the view to be stored, and the mobile number is
                            // stored here; the name and picture are not saved locally. A failed
                            // call, a non-2xx response or a false success flag leaves preferences
                            // unchanged.
                            mView.finishSettingsActivity(userPicture, username, userEmail, userMobile);
                            SharedPreferenceUtils.getInstance(mContext).setValue("user_mobile_number", userMobile);
                        }

                    }

                    @Override
                    public void onFailure(Call<BasicApiResponse> call, Throwable t) {
                    }
                });
    }


    @Override
    public void logOutFromFcm() {
        // Replaces this device's token on the server with an empty string, keyed by the stored
        // api_key. Nothing else happens with the outcome.
        NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).updateFcmToken(
                SharedPreferenceUtils.getInstance(mContext).getStringValue("api_key",""),"")
                .enqueue(new Callback<BasicApiResponse>() {
                    @Override
                    public void onResponse(Call<BasicApiResponse> call, Response<BasicApiResponse> response) {
                        if ( response.isSuccessful() && response.body() != null){
                            boolean success = response.body().getSuccess();
                        }
                    }

                    @Override
                    public void onFailure(Call<BasicApiResponse> call, Throwable t) {


                    }
                });



    }
    @Override
    public void setLocationSharing(@NotNull String api_token, int circleId, int status){
        // The API takes circleId first, then the token and the status, unlike this method's own
        // parameter order. Logout passes status 0, and responses are not handled.
        NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).askForLocationSharing(circleId,api_token, status)
                .enqueue(new Callback<BasicApiResponse>() {
                    @Override
                    public void onResponse(Call<BasicApiResponse> call, Response<BasicApiResponse> response) {

                    }

                    @Override
                    public void onFailure(Call<BasicApiResponse> call, Throwable t) {

                    }
                });



    }
     @Override
    public void logOutUser(@NotNull String api_token) {
        // The outcome of the logout request is ignored, so the activity clears local data whatever
        // the server answers.
        NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).logout(api_token)
                .enqueue(new Callback<BasicApiResponse>() {
                    @Override
                    public void onResponse(Call<BasicApiResponse> call, Response<BasicApiResponse> response) {

                    }

                    @Override
                    public void onFailure(Call<BasicApiResponse> call, Throwable t) {

                    }
                });
    }

    @Override
    public void updateUserInfo(@NotNull String userPicture, @NotNull String username, String userPhone) {

    }

}
