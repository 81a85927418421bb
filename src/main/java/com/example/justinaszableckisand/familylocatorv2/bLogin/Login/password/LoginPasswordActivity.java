/*
 * Runs the password step of sign-in: it reads the email-check outcome, the email, the title and
 * the check result from the intent, then shows either a returning-user greeting or a new-user
 * length hint. Once the field holds at least 8 characters, the next button asks the presenter to
 * log the user in or to create the account. The View callbacks then take over: saveUserInformation
 * stores the id and api key and either requests circles or calls loadNeededActivity.
 * loadNeededActivity records the target screen in mType and mUserLoginResponse. It opens that
 * screen at once when both permission flags are set; otherwise a permission dialog leads through
 * onRequestPermissionsResult, and on Android 11 or later a separate background-location request,
 * to nextStep.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.password;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.example.justinaszableckisand.familylocatorv2.DefaultConstants;
import com.example.justinaszableckisand.familylocatorv2.ForgotPassword.ForgotPasswordActivity;
import com.example.justinaszableckisand.familylocatorv2.LoginConstants;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseActivity;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.createOrJoinCircle.CreateOrJoinCircleActivity;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.LoginCheckResult;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.UserLoginResponse;
import com.example.justinaszableckisand.familylocatorv2.cMainScreen.MainScreenActivity;
import com.example.justinaszableckisand.familylocatorv2.zUtils.ConfirmDialogListeners;
import com.example.justinaszableckisand.familylocatorv2.zUtils.DialogsToatSnackbarsHelper;
import com.example.justinaszableckisand.familylocatorv2.zUtils.HelperUtilitys;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class LoginPasswordActivity extends BaseActivity implements PasswordContract.View {

    Context mContext = LoginPasswordActivity.this;
    ActionBar mActionBar;

    //variables
    String userEmail = null;
    String appBarTitle = null;
    /**
     * Recomputed by setActivityType from responseType; it decides between the returning-user
     * layout and login call and the new-user layout and create call.
     */
    String activityType = "new_user";
    /**
     * Stays 0 unless the "email_check" extra is present; setActivityType compares it against the
     * LoginConstants email-check codes.
     */
    Integer responseType = 0;
    /**
     * Set only from the "login_check_result" extra; in the returning-user flow setupScreenViews
     * reads its name, so that flow expects the extra.
     */
    LoginCheckResult mLoginCheckResult;

    //views
    LinearLayout welcomeSection;
    TextView tvUsername;
    TextView tvNotUser;
    TextView tvForgetPassword;
    EditText etPassword;
    CardView nextBtn;
    /**
     * Assigned only in setPresenter; every login, create and circle request goes through this
     * field.
     */
    private PasswordContract.Presenter mPresenter;
    /**
     * Holds the presenter built in init; calls are made through mPresenter, not through this
     * reference.
     */
    private PasswordPresenter mPasswordPresenter;
    Intent next;

    /**
     * Loaded from preferences in onCreate and never updated afterwards, even after
     * onRequestPermissionsResult writes new values to preferences.
     */
    boolean isLocationPermissionAllowed = false;
    /**
     * loadNeededActivity skips the permission dialog only when this flag and
     * isLocationPermissionAllowed are both true.
     */
    boolean isPrivacyPolicyAccepted = false;
    /**
     * The request code for the foreground location prompt; onRequestPermissionsResult uses it to
     * tell this prompt apart from the background prompt below.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    public static final int MY_PERMISSIONS_REQUEST_BACKGROUND_LOCATION = 100;

    /**
     * Updated on every non-empty text change; it is saved to preferences when the user declines
     * the permission dialog.
     */
    private String mUserPassword = "";

    /**
     * Records the destination passed to loadNeededActivity, so that nextStep can route after the
     * permission result, which arrives later.
     */
    private int mType = 0;

    /**
     * The login reply kept for nextStep, which saves all user info from it when heading to the
     * main screen.
     */
    private UserLoginResponse mUserLoginResponse = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_password);
        // Both flags are read before init runs, so that loadNeededActivity can later decide
        // whether to ask for permissions.
        isLocationPermissionAllowed = SharedPreferenceUtils.getInstance(this).getBoolanValue("location_permission_in_app", false);
        isPrivacyPolicyAccepted = SharedPreferenceUtils.getInstance(this).getBoolanValue("privacy_policy_readed", false);
        // Must run before init, because setupActionBar, setActivityType and setupScreenViews all
        // read the values it sets.
        getIntentExtras();
        init();
    }

    /**
     * Views are looked up first, then activityType is fixed before setupScreenViews branches on
     * it, and listeners are attached last.
     */
    private void init() {
        mPasswordPresenter = new PasswordPresenter(this, this);

        mActionBar = getSupportActionBar();
        // appBarTitle stays null when the intent had no "action_bar" extra.
        setupActionBar(appBarTitle);

        //setup views
        welcomeSection = findViewById(R.id.ll_welcome_section);
        tvUsername = findViewById(R.id.tv_username);
        tvNotUser = findViewById(R.id.tv_not_user);
        tvForgetPassword = findViewById(R.id.tv_forget_password);
        etPassword = findViewById(R.id.et_password);
        nextBtn = findViewById(R.id.cv_next_btn);

        //set up activity info based on flow
        setActivityType();

        //setup screen views
        setupScreenViews();

        // set listeners
        setListeners();
    }

    /**
     * Does nothing unless the reply and its data are both present. The id is always stored.
     * Routing happens only when the api key is non-empty; otherwise only the id and the settings
     * info are saved, and no screen change is started here.
     */
    @Override
    public void saveUserInformation(boolean wasUserCircle, UserLoginResponse userLoginResponse) {
        //save to shared preferences user information for further usage
        if (userLoginResponse != null && userLoginResponse.getData() != null) {

            // getId() is unboxed here, so this step requires a non-null id.
            SharedPreferenceUtils.getInstance(this).setValue("user_id", userLoginResponse.getData().getId().intValue());

            if (userLoginResponse.getData().getApiKey() != null && !userLoginResponse.getData().getApiKey().equals("")) {
                SharedPreferenceUtils.getInstance(this).setValue("api_key", userLoginResponse.getData().getApiKey());
                // wasUserCircle chooses between fetching circles first and going straight to the
                // create-or-join screen.
                if (wasUserCircle) { //get user circles
                    // For example, a currentCircleId of 5 requests circles for 5, while a null or
                    // 0 id falls to the branch below and passes 0.
                    if (userLoginResponse.getData().getCurrentCircleId() != null && userLoginResponse.getData().getCurrentCircleId() != 0) {
                        mPresenter.getUserCircles(userLoginResponse.getData().getCurrentCircleId(), userLoginResponse, userLoginResponse.getData().getApiKey());
                    } else { //user has no current circle yet
                        mPresenter.getUserCircles(0, userLoginResponse, userLoginResponse.getData().getApiKey());
                    }
                } else {
                    // A circleID of 0 makes loadNeededActivity leave the stored current_circle_id
                    // alone.
                    loadNeededActivity(0, DefaultConstants.ACTIVITY_JOIN_CREATE_CIRCLE, userLoginResponse);
                }
            }
            // Runs after the routing calls above, and also when the api key was missing.
            HelperUtilitys.saveUserInfo(DefaultConstants.SAVE_USER_TYPE_SETTINGS, this, userLoginResponse);
        }
    }

    /**
     * Shared end point of the login flow, reached from saveUserInformation and through the View
     * contract. It stores its arguments for nextStep, then either navigates or asks for
     * permissions, and finally saves the email, picture and phone number to preferences.
     */
    @Override
    public void loadNeededActivity(int circleID, int type, UserLoginResponse userLoginResponse) {

        // Hides the progress bar shown when the next button was pressed.
        cancelSmallProgressBar();
        mType = type;
        mUserLoginResponse = userLoginResponse;
        // 0 means no circle, so the stored current circle is kept as it was.
        if (circleID != 0) {
            SharedPreferenceUtils.getInstance(this).setValue("current_circle_id", circleID);
        }

        if (isPrivacyPolicyAccepted && isLocationPermissionAllowed) {
            // ACTIVITY_MAIN opens the main screen, and any other type opens the create-or-join
            // screen.
            next = new Intent(this, type == DefaultConstants.ACTIVITY_MAIN ? MainScreenActivity.class : CreateOrJoinCircleActivity.class);
            // Only this direct path and the main-screen branches below add CLEAR_TOP; the
            // create-or-join branches in the dialog handler and in nextStep start the screen
            // without it.
            next.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(next);
        } else {
            // Positive answers request permissions, and the flow continues in
            // onRequestPermissionsResult. The negative answer skips permissions and navigates at
            // once.
            DialogsToatSnackbarsHelper.showPermissionDialogWithPrivacy(this, getString(R.string.location_dialog_title),
                    getString(R.string.location_dialog_subtitle), "Allow", R.drawable.image_intro_welccome, new ConfirmDialogListeners() {
                        @Override
                        public void onPositiveButtonClick(@NotNull Dialog dialog) {
                            // All three branches use MY_PERMISSIONS_REQUEST_LOCATION. On SDK 28 or
                            // lower, fine and coarse location are requested. On SDK 29, background
                            // location is added to the same request. On SDK 30 or higher, only
                            // fine location is requested, and background location is asked for
                            // separately afterwards.
                            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) { //android SDK 28 arba mazesne
                                ActivityCompat.requestPermissions(LoginPasswordActivity.this,
                                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                                        MY_PERMISSIONS_REQUEST_LOCATION
                                );
                                dialog.dismiss();
                            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) { // 29
                                ActivityCompat.requestPermissions(LoginPasswordActivity.this,
                                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION},
                                        MY_PERMISSIONS_REQUEST_LOCATION
                                );
                                dialog.dismiss();
                            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                // Since Android 11, background location cannot be granted in the
                                // same request as foreground location, so only fine location is
                                // asked for here.
                                ActivityCompat.requestPermissions(LoginPasswordActivity.this,
                                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
                                dialog.dismiss();
                            }
                        }

                        @Override
                        public void onNegativeButtonClick(@NotNull Dialog dialog) {
                            dialog.dismiss();
                            // Declining still continues the login; the password last typed is
                            // stored, the same as when the next button was pressed.
                            SharedPreferenceUtils.getInstance(LoginPasswordActivity.this).setValue("user_password", mUserPassword);
                            if (type == DefaultConstants.ACTIVITY_MAIN) {
                                next = new Intent(LoginPasswordActivity.this, MainScreenActivity.class);
                                next.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                // Matches nextStep: only the main-screen path saves the full user
                                // info.
                                HelperUtilitys.saveUserInfo(DefaultConstants.SAVE_USER_TYPE_ALL, LoginPasswordActivity.this, userLoginResponse);
                            } else {
                                next = new Intent(LoginPasswordActivity.this, CreateOrJoinCircleActivity.class);
                            }
                            startActivity(next);
                        }
                    }, true, true);
        }
        //save user email
        SharedPreferenceUtils.getInstance(this).setValue("user_emai", userEmail);

        //save user picture to shared preference
        if (userLoginResponse.getData().getPicture() != null) {
            // These saves run right after the navigation or the dialog call above, not after the
            // user answers the dialog. A null picture leaves any stored picture unchanged.
            SharedPreferenceUtils.getInstance(this).setValue("user_picture", userLoginResponse.getData().getPicture());
        }

        // The phone number is always written, as an empty string when absent, so any number stored
        // before is replaced.
        if (userLoginResponse.getData().getPhoneNumber() != null) {
            SharedPreferenceUtils.getInstance(this).setValue("user_mobile_number", userLoginResponse.getData().getPhoneNumber());
        } else {
            SharedPreferenceUtils.getInstance(this).setValue("user_mobile_number", "");
        }
    }

    @Override
    public void onError(int errorCode) {
    }

    @Override
    public void onError(String message) {
    }

    /**
     * Always cancels the progress bar; only "toasty_failure" shows a message, and every other type
     * shows nothing.
     */
    @Override
    public void showToasty(String message, String type) {
        cancelSmallProgressBar();
        switch (type) {
            case "toasty_success":
                break;
            case "toasty_failure":
                DialogsToatSnackbarsHelper.showToast(mContext, message);
                break;
            case "toasty_info":
                break;
        }
    }

    /**
     * For example, a responseType equal to EMAIL_CHECK_FULL_SUCCESS or EMAIL_CHECK_SUCCESS gives
     * "existing_user"; any other value, including the default 0 unless one of those codes is 0,
     * gives "new_user".
     */
    private void setActivityType() {
        if (responseType == LoginConstants.EMAIL_CHECK_FULL_SUCCESS || responseType == LoginConstants.EMAIL_CHECK_SUCCESS) {
            activityType = "existing_user";
        } else {
            activityType = "new_user";
        }
    }

    private void setupActionBar(String title) {
        //update app bar info based on information received from intent
        ImageView mIvExit = findViewById(R.id.ivExit);
        TextView mTvAppBarTitle = findViewById(R.id.tvAppBarTitle);

        TextView mTvSaveButton = findViewById(R.id.tvSaveButton);
        // INVISIBLE rather than GONE, so the save button keeps its space in the app bar layout.
        mTvSaveButton.setVisibility(View.INVISIBLE);

        // The exit icon goes through onBackPressed, which also finishes this screen.
        mIvExit.setOnClickListener(view -> onBackPressed());
        mTvAppBarTitle.setText(title);
    }

    private void setupScreenViews() {
        // When responseType is INT_ERROR, neither branch runs and the layout keeps its default
        // texts.
        if (responseType != DefaultConstants.INT_ERROR) {
            if (activityType.equals("existing_user")) {
                // A null or empty name falls back to the greeting without a name.
                if (mLoginCheckResult.getName() != null && !mLoginCheckResult.getName().equals("")) {
                    tvUsername.setText("Welcome back " + mLoginCheckResult.getName() + "!");
                } else {
                    tvUsername.setText("Welcome back !");
                }
            } else {
                // INVISIBLE keeps the welcome section's space, and the forgot-password view is
                // reused to show the length rule for new users.
                welcomeSection.setVisibility(View.INVISIBLE);
                tvForgetPassword.setText("Password must be at least 8 characters in length");
                tvForgetPassword.setTextColor(getResources().getColor(R.color.md_grey_600));
            }
        }
    }

    private void getIntentExtras() {

        if (getIntent().getStringExtra("email_check") != null) {
            // The extra is a String parsed with Integer.valueOf, so "2" becomes 2 and a
            // non-numeric value throws NumberFormatException. The INT_ERROR default applies only
            // if the key is missing from the extras bundle.
            responseType = Integer.valueOf(Objects.requireNonNull(getIntent().getExtras()).getString("email_check", String.valueOf(DefaultConstants.INT_ERROR)));
        }
        if (getIntent().getStringExtra("user_email") != null) {
            // The email is saved to preferences here and again in loadNeededActivity.
            userEmail = Objects.requireNonNull(getIntent().getExtras()).getString("user_email", "");
            //save user email
            SharedPreferenceUtils.getInstance(this).setValue("user_emai", userEmail);
        }
        if (getIntent().getStringExtra("action_bar") != null) {
            appBarTitle = Objects.requireNonNull(getIntent().getExtras()).getString("action_bar", "");
        }
        // mLoginCheckResult stays null when the extra is absent or holds null.
        if (getIntent().hasExtra("login_check_result")) {
            if (getIntent().getExtras().getParcelable("login_check_result") != null) {
                mLoginCheckResult = Objects.requireNonNull(getIntent().getExtras()).getParcelable("login_check_result");
            }
        }
    }

    /**
     * Length only: "abcdefg" (7 characters) fails and "abcdefgh" (8 characters) passes.
     */
    private boolean isPasswordValid(String password) {
        return password.length() >= 8;
    }

    private void setListeners() {
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Empty text skips the update, so the button and mUserPassword keep the state from
                // the previous change. When the user deletes one character at a time, the step
                // down to one character has already disabled the button.
                if (charSequence.length() != 0 && !charSequence.equals("")) {
                    boolean isPasswordValid = isPasswordValid(charSequence.toString());
                    handleButtonState(isPasswordValid, charSequence.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        tvNotUser.setOnClickListener(view -> {
            //if this textview is clicked logged in user wants to enter email instead password
            onBackPressed();
        });

        tvForgetPassword.setOnClickListener(view -> {
            startActivity(new Intent(this, ForgotPasswordActivity.class));
        });
    }

    /**
     * finish is called after super.onBackPressed, so the screen is closed.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Each valid change replaces the click listener, so a tap sends the latest password. Disabling
     * keeps the old listener but makes the card unclickable and grey.
     */
    private void handleButtonState(boolean isItEnabled, String password) {
        this.mUserPassword = password;
        if (isItEnabled) {
            nextBtn.setClickable(true);
            nextBtn.setCardBackgroundColor(getResources().getColor(R.color.colorPrimary));
            // The progress bar shown here is cancelled by loadNeededActivity or showToasty.
            // activityType decides between logging in and creating the account.
            nextBtn.setOnClickListener(view -> {
                //save user password to shared preference in case if needed
                SharedPreferenceUtils.getInstance(this).setValue("user_password", password);
                showSmallProgressBar();
                if (activityType.equals("existing_user")) {
                    //User wants to login into already created account
                    mPresenter.loginUser(userEmail, password);
                } else {
                    //user wants to create a new account
                    mPresenter.createUser(userEmail, password);
                }
            });
        } else {
            nextBtn.setClickable(false);
            nextBtn.setCardBackgroundColor(getResources().getColor(R.color.disable_gray));
        }
    }

    @Override
    public void setPresenter(PasswordContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Every grant must be PERMISSION_GRANTED for the request to count as accepted; an empty
        // grantResults array, from an interrupted request, leaves permissionAccepted true.
        if (requestCode == LoginPasswordActivity.MY_PERMISSIONS_REQUEST_LOCATION) {
            Log.i("fdsfsdf", "MY_PERMISSIONS_REQUEST_LOCATION");
            boolean permissionAccepted = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    permissionAccepted = false;
                    break;
                }
            }
            if (permissionAccepted) {
                SharedPreferenceUtils.getInstance(LoginPasswordActivity.this).setValue("location_permission_in_app", true);
                // privacy_policy_readed is stored as true whether or not location was granted.
                SharedPreferenceUtils.getInstance(LoginPasswordActivity.this).setValue("privacy_policy_readed", true);

                // On Android 11 or later, background location is still missing, so it is requested
                // next. On SDK 29 it was part of the first request, and on older versions it is
                // not needed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { //android 11
                    Log.i("fdsfsdf", "requestBackgroundPermission");
                    requestBackgroundPermission();
                } else {
                    Log.i("fdsfsdf", "nextStep called from: MY_PERMISSIONS_REQUEST_LOCATION");
                    nextStep();
                }

            } else {
                SharedPreferenceUtils.getInstance(LoginPasswordActivity.this).setValue("location_permission_in_app", false);
                SharedPreferenceUtils.getInstance(LoginPasswordActivity.this).setValue("privacy_policy_readed", true);
                // Denial is written to preferences, and the flow continues to the target screen
                // anyway.
                nextStep();

            }
        } else if (requestCode == LoginPasswordActivity.MY_PERMISSIONS_REQUEST_BACKGROUND_LOCATION) {
            Log.i("fdsfsdf", "MY_PERMISSIONS_REQUEST_BACKGROUND_LOCATION");
            boolean permissionAccepted = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    permissionAccepted = false;
                    break;
                }
            }
            // Either answer continues to nextStep; only the toast text differs.
            if (permissionAccepted) {
                Log.i("fdsfsdf", "nextStep called from: MY_PERMISSIONS_REQUEST_BACKGROUND_LOCATION ALL GOOD");
                Toast.makeText(this, getResources().getString(R.string.app_is_ready), Toast.LENGTH_LONG).show();
                nextStep();
            } else {
                Log.i("fdsfsdf", "nextStep called from: MY_PERMISSIONS_REQUEST_BACKGROUND_LOCATION FOREGROUND");
                Toast.makeText(this, getResources().getString(R.string.app_works_foreground), Toast.LENGTH_LONG).show();
                nextStep();
            }
        }
    }

    /**
     * Depends on mType and mUserLoginResponse, which loadNeededActivity set before the permission
     * prompts. The main-screen path also saves all user info and adds CLEAR_TOP; the
     * create-or-join path adds no flags.
     */
    private void nextStep() {
        Log.i("fdsfsdf", "nextStep");
        if (mType == DefaultConstants.ACTIVITY_MAIN) {
            next = new Intent(LoginPasswordActivity.this, MainScreenActivity.class);
            next.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            HelperUtilitys.saveUserInfo(DefaultConstants.SAVE_USER_TYPE_ALL, LoginPasswordActivity.this, mUserLoginResponse);
        } else {
            next = new Intent(LoginPasswordActivity.this, CreateOrJoinCircleActivity.class);
        }
        startActivity(next);
    }

    /**
     * Skips the prompt when background location is already granted. Otherwise the dialog's
     * positive button requests it with MY_PERMISSIONS_REQUEST_BACKGROUND_LOCATION, which returns
     * to onRequestPermissionsResult, and the negative button continues in foreground-only mode.
     */
    private void requestBackgroundPermission() {
        Log.i("fdsfsdf", "requestBackgroundPermission");
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            nextStep();
        } else {
            DialogsToatSnackbarsHelper.showLocationProblemDialog(this, getString(R.string.text_update_location_settings), getString(R.string.text_permission_all_the_time),
                    R.drawable.ic_location, getString(R.string.text_next), new ConfirmDialogListeners() {
                        @Override
                        public void onPositiveButtonClick(@NotNull Dialog dialog) {
                            ActivityCompat.requestPermissions(Objects.requireNonNull(LoginPasswordActivity.this),
                                    new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION},
                                    MY_PERMISSIONS_REQUEST_BACKGROUND_LOCATION);

                            dialog.dismiss();
                        }

                        @Override
                        public void onNegativeButtonClick(@NotNull Dialog dialog) {
                            Toast.makeText(LoginPasswordActivity.this, getResources().getString(R.string.app_works_foreground), Toast.LENGTH_LONG).show();
                            dialog.dismiss();
                            nextStep();
                        }
                    });
        }
    }


}
