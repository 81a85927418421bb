/*
 * Deletes the signed-in user's account once the user confirms in a dialog, then logs the user out
 * on this device. deleteUser sends the delete request with the API key from shared preferences.
 * Only a confirmed success leads to logOutUser; every failure shows a toast instead. logOutUser
 * clears the messaging token on the server and the local instance ID, turns off Google Fit, and
 * asks the background service to stop. It then clears all preferences and opens the introduction
 * screen.
 */
package com.example.justinaszableckisand.familylocatorv2.Settings.Account;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.example.justinaszableckisand.familylocatorv2.DefaultConstants;
import com.example.justinaszableckisand.familylocatorv2.NetworkingManager;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.aIntroduction.IntroductionActivity;
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseActivity;
import com.example.justinaszableckisand.familylocatorv2.xServices.BackgroundService;
import com.example.justinaszableckisand.familylocatorv2.xServices.next.BasicApiResponse;
import com.example.justinaszableckisand.familylocatorv2.zUtils.ConfirmDialogListeners;
import com.example.justinaszableckisand.familylocatorv2.zUtils.DialogsToatSnackbarsHelper;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.fitness.Fitness;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeleteAccountActivity extends BaseActivity {

    CardView cvBtnDelete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_account);
        // This named reference lets the anonymous dialog listener reach this activity's
        // deleteUser.
        DeleteAccountActivity activity = this;

        setUpActionBar("Delete Account");

        cvBtnDelete = findViewById(R.id.cvBtnDelete);

        // Pressing the button only shows the confirmation dialog; nothing is deleted until its
        // positive button is pressed.
        cvBtnDelete.setOnClickListener(view -> DialogsToatSnackbarsHelper.showDeleteDialog(
                activity,
                "Delete Account",
                "Your account will be deleted permanently",
                "Delete",
                new ConfirmDialogListeners() {
                    @Override
                    public void onPositiveButtonClick(@NotNull Dialog mDialog) {

                        // The user is logged out once the server has deleted the account.
                        activity.deleteUser(SharedPreferenceUtils.getInstance(activity.getBaseContext()).getStringValue("api_key",""));
                        // The dialog is dismissed as soon as the request is queued; the result
                        // arrives later in deleteUser's callback.
                        mDialog.dismiss();
                    }

                    @Override
                    public void onNegativeButtonClick(@NotNull Dialog mDialog) {
                        mDialog.dismiss();
                    }
                }));

    }

    public void setUpActionBar(String title) {
        ImageView mIvExit = findViewById(R.id.ivExit);
        TextView mTvAppBarTitle = findViewById(R.id.tvAppBarTitle);
        TextView mTvSaveButton = findViewById(R.id.tvSaveButton);

        mTvSaveButton.setVisibility(View.INVISIBLE);

        mIvExit.setOnClickListener(v -> {
            onBackPressed();
        });

        mTvAppBarTitle.setText(title);
    }

    final void deleteUser(String userApiKey){

        NetworkingManager.getMainApi(DeleteAccountActivity.this, DefaultConstants.NETWORK_TYPE_ENDPOINT)
                .deleteUser(userApiKey)
                .enqueue(new Callback<BasicApiResponse>() {
                    @Override
                    public void onResponse(Call<BasicApiResponse> call, Response<BasicApiResponse> response) {
                        if(response.isSuccessful()){
                           // A successful HTTP status still counts as an error when the body is
                           // missing or reports no success, and the toast then shows the HTTP
                           // status message.
                           if (response.body()==null || !response.body().getSuccess()) {
                               errorHappened(response.message());
                           } else {
                               logOutUser();
                           }
                        }else{
                            errorHappened(response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<BasicApiResponse> call, Throwable t) {
                        // Any transport failure is shown as "No internet", whatever its real
                        // cause.
                        errorHappened("No internet");
                    }
                });
    }

    final void logOutUser() {
        // resetFcm runs first because logOutFromFcm reads the API key while building its request,
        // and that key is wiped by the clear below.
        resetFcm();

        try {
            // requireNonNull throws when no Google account is signed in, and the empty catch also
            // swallows any error from disabling Fit, so logout goes on either way.
            Fitness.getConfigClient(this, Objects.requireNonNull(GoogleSignIn.getLastSignedInAccount(this)))
                    .disableFit();
        } catch (Exception e) {

        }

        Intent intent = new Intent(getApplication(), BackgroundService.class);
        // This action tells the background service to stop running in the foreground; the intent
        // goes out with startService.
        intent.setAction("stop_foreground_service");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getApplication().startService(intent);
        } else {
            getApplication().startService(intent);
        }

        // This wipes every stored value, including the API key and the saved password, so the
        // introduction screen starts with no session.
        SharedPreferenceUtils.getInstance(this).clear();

        Intent iL = new Intent(DeleteAccountActivity.this, IntroductionActivity.class);
        // CLEAR_TOP removes activities above the introduction screen if it is already in the task,
        // and finish closes this one.
        iL.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(iL);
        finish();
    }

    private void resetFcm() {
        logOutFromFcm();

        // deleteInstanceId blocks on network I/O, so it runs on its own thread; if it fails, the
        // error is only logged and logout is not stopped.
        new Thread(() -> {
            try {

                FirebaseInstanceId.getInstance().deleteInstanceId();
            } catch (IOException e) {
                Log.e("fcmLogOut", "resetFcm: " + e.getMessage());
            }
        }).start();
    }

    private void errorHappened(int resourceId){

    }

    private void errorHappened(String message){
        DialogsToatSnackbarsHelper.showToast(this,message);
    }

    public void logOutFromFcm(){
        // An empty token is sent to clear this device's messaging token on the server; the
        // response doesn't change anything here.
        NetworkingManager.getMainApi(DeleteAccountActivity.this, DefaultConstants.NETWORK_TYPE_ENDPOINT)
                .updateFcmToken(SharedPreferenceUtils.getInstance(DeleteAccountActivity.this).getStringValue("api_key",""),"")
                .enqueue(new Callback<BasicApiResponse>() {
                    @Override
                    public void onResponse(Call<BasicApiResponse> call, Response<BasicApiResponse> response) {
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                if(response.body().getSuccess()){
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BasicApiResponse> call, Throwable t) {

                    }
                });
    }
}
