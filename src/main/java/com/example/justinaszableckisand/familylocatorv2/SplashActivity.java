/*
 * Decides the first screen at launch from the stored login. onCreate loads the API key, current
 * circle id and user id from shared preferences into fields that checkIfUserValid and
 * makeUserCheck then read. With no stored user the app goes to the introduction; otherwise the
 * server is asked to confirm the user. A confirmed user goes to the main screen, or to chat when a
 * launch extra named chat carries a value, a rejected user goes to the introduction, and a network
 * failure shows a dialog that opens system settings.
 */
package com.example.justinaszableckisand.familylocatorv2;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.example.justinaszableckisand.familylocatorv2.Messages.ChatActivity.ChatActivity;
import com.example.justinaszableckisand.familylocatorv2.aIntroduction.IntroductionActivity;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.UserLoginResponse;
import com.example.justinaszableckisand.familylocatorv2.cMainScreen.MainScreenActivity;
import com.example.justinaszableckisand.familylocatorv2.zUtils.DialogsToatSnackbarsHelper;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity {

    /**
     * An empty key and 0 ids are the defaults when preferences hold nothing, and the checks below
     * treat them as not logged in.
     */
    String API_KEY = "";
    Integer CIRCLE_ID = 0;
    Integer USER_ID = 0;
    Intent mIntent;
    Bundle bundle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        API_KEY = SharedPreferenceUtils.getInstance(this).getStringValue("api_key", "");
        CIRCLE_ID = SharedPreferenceUtils.getInstance(this).getIntValue("current_circle_id", 0);
        USER_ID = SharedPreferenceUtils.getInstance(this).getIntValue("user_id", 0);
        checkIfUserValid();
    }

    private void checkIfUserValid() {
        if (USER_ID == 0) {
            // No stored user - continue to the introductory screen
            openIntroductionActivity();
        } else {
            // A user is stored - validate it with an api request
            makeUserCheck();
        }
    }

    private void makeUserCheck() {
        // Both a non-empty API key and a non-zero circle id are needed. A stored user that lacks
        // either goes to the introduction without any request.
        if (!API_KEY.equals("") && !CIRCLE_ID.equals(0)) {
            // The main API is built on the /api/v1/ base, and the callback runs once the request
            // completes.
            NetworkingManager.getMainApi(this, DefaultConstants.NETWORK_TYPE_ENDPOINT).getUserInfo(USER_ID, API_KEY).enqueue(new Callback<UserLoginResponse>() {
                @Override
                public void onResponse(Call<UserLoginResponse> call, Response<UserLoginResponse> response) {
                    // An HTTP error code, a missing body, or a body whose success flag is false
                    // all send the user back to the introduction.
                    if (response.isSuccessful()) {
                        if (response.body() != null && response.body().getSuccess()) {
                            //  Response was valid
                            openMainActivity();
                        } else {
                            // Request was ok, but validation was not ok. The user has to proceed to the login screen
                            openIntroductionActivity();
                        }
                    } else {
                        openIntroductionActivity();
                    }
                }

                @Override
                public void onFailure(Call<UserLoginResponse> call, Throwable t) {
                    // Reached when no response arrived at all, such as when there is no
                    // connectivity.
                    showInternetRequestPermission();
                }
            });
        } else {
            // Missing api key or circle - continue to the introductory screen
            openIntroductionActivity();
        }

    }

    private void showInternetRequestPermission() {
        DialogsToatSnackbarsHelper.showInfoDialog(this, new String[]{"Attention", "Establish an Internet connection to continue", "Ok"}, dialog -> {
            dialog.dismiss();
            // If the wireless settings screen cannot be started, the general settings screen is
            // opened instead.
            try {
                startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));
            } catch (Exception e) {
                startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
            }
            // The splash closes either way, so the app must be launched again after connecting.
            finish();
        });
    }

    private void openMainActivity() {
        bundle = new Bundle();
        mIntent = new Intent(this, MainScreenActivity.class);
        // NO_HISTORY keeps the started screen off the back stack once the user leaves it.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        // Each extra is checked. A key equal to chat in any letter case, with a non-empty string
        // value, replaces the main-screen intent with a chat intent that carries the value as
        // pushNotifData. If several keys match, the last one read wins, and an exception on any
        // key is ignored.
        if (getIntent().getExtras() != null) {
            for (String key : getIntent().getExtras().keySet()) {
                try {
                    String value = getIntent().getExtras().getString(key);
                    if (key.toLowerCase().equals("chat")) {
                        if (value != null && !value.equals("")) {
                            bundle.putString("activityType", "fromPushNotification");
                            bundle.putString("pushNotifData", value);
                            mIntent = new Intent(this, ChatActivity.class);
                            mIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            mIntent.putExtras(bundle);
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
        // finish removes the splash, so pressing back does not return to it.
        startActivity(mIntent);
        finish();
    }

    private void openIntroductionActivity() {
        mIntent = new Intent(this, IntroductionActivity.class);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(mIntent);
        finish();
    }

}
