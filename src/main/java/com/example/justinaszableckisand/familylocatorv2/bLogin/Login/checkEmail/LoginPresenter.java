/*
 * Checks an email address against the login API and turns the reply into one of three outcome
 * codes for the view, or into a failure toast. The constructor registers itself on the view, so
 * the view holds its presenter once construction returns. makeEmailCheckRequest only enqueues the
 * call, and the decision is made later in the callback. A normal reply is judged by its body's
 * success flag and name. A 404 is judged by the success flag in its error body. Transport failures
 * and other status codes end in a toast.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.checkEmail;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.util.Preconditions;
import com.example.justinaszableckisand.familylocatorv2.LoginConstants;
import com.example.justinaszableckisand.familylocatorv2.NetworkingManager;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.LoginCheckResult;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginPresenter implements LoginContract.Presenter {

    private final LoginContract.View mView;
    private final Context mContext;

    public LoginPresenter(Context context, @NotNull LoginContract.View view) {
        this.mContext = context;
        // Fails at once with the given message when view is null, so every later mView call can
        // rely on it being set.
        this.mView = Preconditions.checkNotNull(view, "view cannot be null!");
        // Constructing the presenter is what wires it into the view, so no separate setPresenter
        // call is needed by the caller.
        mView.setPresenter(this);
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onResume() {
    }


    @Override
    public void makeEmailCheckRequest(String email) {
        // The call returns at once, and the outcome arrives in onResponse or onFailure.
        Call <LoginCheckResult> responseCall = NetworkingManager.getLoginApi(mContext).loginCheckEmail(email);
        responseCall.enqueue(new Callback<LoginCheckResult>() {
            @Override
            public void onResponse(@NonNull Call<LoginCheckResult> call, @NonNull Response<LoginCheckResult> response) {
                // Used only on the 404 path, where there is no parsed body, so it carries just the
                // success flag and an unset name.
                LoginCheckResult checkResult = new LoginCheckResult();
                if (response.isSuccessful()) {
                    LoginCheckResult result = response.body();

                    if (result != null) {
                        // A body whose success flag is null counts as a server error and shows a
                        // toast, not as a false result.
                        if (result.getSuccess() != null) {
                            if (result.getSuccess()) {
                                // A null or empty name counts as missing: success true with name
                                // "" goes to EMAIL_CHECK_SUCCESS, while success true with a name
                                // goes to EMAIL_CHECK_FULL_SUCCESS.
                                if (result.getName() != null && !result.getName().equals("")) {
                                    mView.loadNextActivity(LoginConstants.EMAIL_CHECK_FULL_SUCCESS, result, email);
                                } else {
                                    mView.loadNextActivity(LoginConstants.EMAIL_CHECK_SUCCESS, result, email);
                                }
                            } else {
                                mView.loadNextActivity(LoginConstants.EMAIL_CHECK_SUCCESS_FALSE, result, email);
                            }
                        } else {
                            // something wrong with server side
                            mView.makeToast(" RESULT SUCCESS Error happened!", "toasty_failure");
                        }


                    } else {
                        mView.makeToast(" RESULT NULL Error happened!", "toasty_failure");
                    }

                } else if (response.code() == 404) {


                    boolean result;

                    // The success flag is read from the 404 reply's error body.
                    try {
                        JSONObject json = new JSONObject(response.errorBody().string());
                        result = json.getBoolean("success");
                    } catch (JSONException | IOException e) {
                        // Any read or parse failure, including a missing or non-boolean "success"
                        // key, falls back to false, so a 404 always ends in loadNextActivity and
                        // never in a toast.
                        e.printStackTrace();
                        result = false;
                    }

                    checkResult.setSuccess(result);

                    // For example, an error body of {"success":true} gives EMAIL_CHECK_SUCCESS
                    // with a result holding only that flag.
                    if (result) {
                        mView.loadNextActivity(LoginConstants.EMAIL_CHECK_SUCCESS, checkResult, email);
                    } else {
                        mView.loadNextActivity(LoginConstants.EMAIL_CHECK_SUCCESS_FALSE, checkResult, email);
                    }

                } else {
                    // request to webserver was not successful
                    mView.makeToast("Error happened!", "toasty_failure");
                }
            }

            // Reached when no HTTP reply was received; status codes other than 2xx and 404 go to
            // the else branch in onResponse instead.
            @Override
            public void onFailure(@NonNull Call<LoginCheckResult> call, @NonNull Throwable t) {
                // error - smth wrong with webserver connection or request
                mView.makeToast("Error happened!", "toasty_failure");
            }
        });
    }
}
