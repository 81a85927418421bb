/*
 * Collects a reset code and a new password, enables the next button only when the code is
 * non-empty and the password has at least 8 characters, and on click hands both to the presenter
 * together with the API key and the stored email. The presenter is built in onCreate and registers
 * itself back through setPresenter. On success the presenter calls updateView, which shows a
 * confirmation and leaves for the introduction screen. Server errors come back through
 * onError(String) as a snackbar.
 */
package com.example.justinaszableckisand.familylocatorv2.ResetPassword;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.aIntroduction.IntroductionActivity;
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseActivity;
import com.example.justinaszableckisand.familylocatorv2.zUtils.DialogsToatSnackbarsHelper;
import com.example.justinaszableckisand.familylocatorv2.zUtils.HelperUtilitys;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;
import com.example.justinaszableckisand.familylocatorv2.zUtils.UIHelper;

/**
 * Acts as the view half of the reset-password contract and only reacts to presenter callbacks; it
 * makes no network calls itself.
 */
public class ResetPasswordActivity extends BaseActivity implements ResetPasswordContract.View {

    //views
    ConstraintLayout   rootLayout;
    TextView           tvResetCode;
    EditText           etResetCode;
    EditText           etNewPassword;
    CardView           cvNextBtn;

    //contractual
    ResetPasswordContract.Presenter mPresenter;

    //helperos
    String resetCode = "";
    String newPassword = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        // The constructor calls setPresenter on this activity, which assigns mPresenter, so this
        // must run before any click can reach the button listener.
        new ResetPasswordPresenter(this, this);
        initView();
        setListeners();
        setupActionBar("Reset Password");
    }

    private void setupActionBar(String title) {
        ImageView exit = findViewById(R.id.ivExit);
        TextView tvTitle = findViewById(R.id.tvAppBarTitle);
        TextView tvSaveButton = findViewById(R.id.tvSaveButton);
        // This screen has no save action, so the shared app bar's save button is hidden but still
        // keeps its place in the layout.
        tvSaveButton.setVisibility(View.INVISIBLE);
        exit.setOnClickListener(v -> onBackPressed());
        tvTitle.setText(title);
    }

    private void initView() {
        rootLayout = findViewById(R.id.rootLayout);
        tvResetCode = findViewById(R.id.tvResetCode);
        etResetCode = findViewById(R.id.etResetCode);
        etNewPassword = findViewById(R.id.etNewPassword);
        cvNextBtn = findViewById(R.id.cvNextBtn);
    }

    private void setListeners() {
        etResetCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Updating the cached field before rechecking keeps the button state in step with
                // both inputs on every keystroke.
                resetCode = s.toString();
                handleButtonState(resetCode, newPassword);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        etNewPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                newPassword = s.toString();
                handleButtonState(resetCode, newPassword);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * For example, code "1234" with password "abcdefg" (7 characters) disables the button, and
     * "abcdefgh" (8 characters) enables it; an empty code disables it whatever the password is.
     */
    private void handleButtonState(String resetCode, String newPassword) {
        if (resetCode.length() > 0) {
            if (newPassword.length() >= 8) {
                UIHelper.enableButton(this, cvNextBtn);
                // A new click listener is set on each qualifying keystroke, so the click sends the
                // values captured at the latest keystroke.
                setListener(resetCode, newPassword);
            } else {
                UIHelper.disableButton(this, cvNextBtn);
            }
        } else {
            UIHelper.disableButton(this, cvNextBtn);
        }
    }

    private void setListener(String resetCode, String newPassword) {
        cvNextBtn.setOnClickListener(v -> {
            // The email is read from shared preferences under the key "user_emai", with an empty
            // string as the default.
            mPresenter.applyNewPassword(HelperUtilitys.getApiKey(this), SharedPreferenceUtils.getInstance(this).getStringValue("user_emai", ""), resetCode, newPassword);
        });
    }


    @Override
    public void onError(int error) {

    }

    @Override
    public void onError(String message) {
        DialogsToatSnackbarsHelper.showSnackbar(rootLayout, this, message);
    }

    @Override
    public void setPresenter(ResetPasswordContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void updateView() {

        // The info message is shown before navigating, and finish removes this screen from the
        // back stack so going back does not return to it.
        DialogsToatSnackbarsHelper.showInfoSneakbar(this, "Password saved", "Try to not forgot new password", R.drawable.small_icon_fl);

        startActivity(new Intent(this, IntroductionActivity.class));
        finish();
    }
}
