/*
 * Lets the user change their password by typing the current one and a new one. The current
 * password is compared with a copy kept in shared preferences. Two text watchers keep the typed
 * values cached and call handleButtonState on every edit, so the save button is enabled only when
 * the current password matches and the new one has at least 8 characters. Save hands the API key
 * and both passwords to the presenter. On success, userPasswordUpdated saves the new password in
 * preferences and closes the screen.
 */
package com.example.justinaszableckisand.familylocatorv2.Settings.Account;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.example.justinaszableckisand.familylocatorv2.ForgotPassword.ForgotPasswordActivity;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseActivity;
import com.example.justinaszableckisand.familylocatorv2.zUtils.DialogsToatSnackbarsHelper;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;
import com.example.justinaszableckisand.familylocatorv2.zUtils.UIHelper;

import org.jetbrains.annotations.NotNull;

public class ChangePasswordActivity extends BaseActivity implements ChangePasswordContract.View {

    EditText mCurrentPassword,mNewPassword;
    TextView mForgetPassword;
    CardView mSaveBtn;
    ChangePasswordContract.Presenter mPresenter;
    /**
     * The two typed values are cached by the text watchers, so either watcher can check both
     * fields together.
     */
    String mCurrentPasswordString = "";
    String mNewPasswordString = "";
    /**
     * This is the stored password, loaded in initViews; handleButtonState compares against it and
     * the save click sends it as the old password.
     */
    String mUserPassword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        // initViews must run before setListeners, because the listeners use mSaveBtn, mPresenter
        // and mUserPassword.
        initViews();
        setListeners();
        setUpActionBar("Change Password");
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


    private void setListeners() {
        setButtonClicks();
        // The button starts disabled; only a text change can enable it.
        UIHelper.disableButton(this,mSaveBtn);

        mCurrentPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The latest text is cached before the check, so the new-password watcher sees it
                // as well.
                mCurrentPasswordString = s.toString();
                handleButtonState(mCurrentPasswordString,mNewPasswordString);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mNewPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mNewPasswordString = s.toString();
                handleButtonState(mCurrentPasswordString,mNewPasswordString);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * For example, with "secret1" stored, typing "secret1" and a 7-character new password keeps
     * the button disabled; typing one more character enables it. Any change to the current field
     * that breaks the match disables it again.
     */
    private void handleButtonState(String currentPassword, String newPassword) {

        if(currentPassword.equals(mUserPassword)) {
            if(newPassword.length()>=8){
                UIHelper.enableButton(this,mSaveBtn);
            }else{
                UIHelper.disableButton(this,mSaveBtn);
            }
        }else{
            UIHelper.disableButton(this,mSaveBtn);
        }
    }

    private void initViews() {
        mCurrentPassword = findViewById(R.id.etCurrentPassword);
        mNewPassword = findViewById(R.id.etNewPassword);
        mForgetPassword = findViewById(R.id.tvForgetPassword);
        mSaveBtn = findViewById(R.id.cvBtnSave);
        mUserPassword = SharedPreferenceUtils.getInstance(this).getStringValue("user_password","");

        // The presenter's constructor calls setPresenter with itself, so mPresenter is set there
        // as well, to the same object.
        mPresenter = new ChangePasswordPresenter(this,this);
    }

    private void setButtonClicks(){
        mSaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored password is sent as the old one; it equals the typed value, because
                // the button is only enabled while the two match.
                mPresenter.changeUserPassword(
                        SharedPreferenceUtils.getInstance(ChangePasswordActivity.this).getStringValue("api_key",""),
                        mUserPassword,
                        mNewPasswordString);
            }
        });

        mForgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ChangePasswordActivity.this, ForgotPasswordActivity.class));
            }
        });

    }

    @Override
    public void setPresenter(@NotNull ChangePasswordContract.Presenter presenter) {
        mPresenter = presenter;
    }


    @Override
    public void onError(int resourceId) {

    }

    @Override
    public void onError(@NotNull String message) {

    }

    @Override
    public void userPasswordUpdated(@NonNull String newPassword) {
        DialogsToatSnackbarsHelper.showToast(this,"Password Updated");
        // The stored copy is replaced, so a later change on this screen compares against the new
        // password.
        SharedPreferenceUtils.getInstance(this).setValue("user_password",newPassword);
        finish();
    }
}
