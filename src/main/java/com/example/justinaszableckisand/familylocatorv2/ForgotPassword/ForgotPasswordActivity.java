/*
 * Collects an email for a password reset and asks the presenter to send a reset code. The Next
 * card is enabled only while HelperUtilitys.isEmailValid accepts the text, and each valid edit
 * rebinds its click to the current email. The presenter answers either through
 * openCodeInputActivity, which opens ResetPasswordActivity, or with a string error shown as a
 * snackbar on the root layout. The "have code" link opens that same screen directly, without
 * sending a request.
 */
package com.example.justinaszableckisand.familylocatorv2.ForgotPassword;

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
import com.example.justinaszableckisand.familylocatorv2.ResetPassword.ResetPasswordActivity;
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseActivity;
import com.example.justinaszableckisand.familylocatorv2.zUtils.DialogsToatSnackbarsHelper;
import com.example.justinaszableckisand.familylocatorv2.zUtils.HelperUtilitys;
import com.example.justinaszableckisand.familylocatorv2.zUtils.UIHelper;

public class ForgotPasswordActivity extends BaseActivity implements ForgotPasswordContract.View {

    TextView tvHaveCode;
    EditText etEmail;
    CardView cvNextBtn;
    ConstraintLayout rootLayout;

    ForgotPasswordContract.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        // initViews must run first, because setListener attaches to the views it finds and
        // mPresenter is assigned while the presenter is being constructed.
        initViews();
        setListener();

        setupActionBar("Reset Password");
    }

    @Override
    public void onBackPressed() {
        // finish is called explicitly after the default back handling, so this screen closes
        // rather than staying in the stack.
        super.onBackPressed();
        this.finish();
    }

    private void initViews() {
        tvHaveCode = findViewById(R.id.tvHaveCode);
        etEmail = findViewById(R.id.etEmail);
        cvNextBtn = findViewById(R.id.cvNextBtn);
        rootLayout = findViewById(R.id.rootLayout);
        // the presenter registers itself through setPresenter
        new ForgotPasswordPresenter(this, this);
    }

    private void setListener() {
        etEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                handleButtonState(HelperUtilitys.isEmailValid(charSequence.toString()), charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        tvHaveCode.setOnClickListener(view -> {
            openCodeInputActivity();
        });
    }

    /**
     * The listener from the last valid edit is not removed here. Whether taps are blocked while
     * the email is invalid depends on UIHelper.disableButton.
     */
    private void handleButtonState(boolean isValid, String text) {
        if (isValid){
            UIHelper.enableButton(this, cvNextBtn);
            setButtonClick(text);
        } else {
            UIHelper.disableButton(this, cvNextBtn);
        }
    }

    private void setButtonClick(String email) {
        cvNextBtn.setOnClickListener(view -> {
            // The api key is fetched and passed in, but the presenter sends only the email.
            mPresenter.sendRequestCode(HelperUtilitys.getApiKey(this), email);
        });
    }

    /**
     * Same setup as the create-circle screen: the text save button is hidden, and the exit icon
     * follows the activity's back handling.
     */
    private void setupActionBar(String title) {
        ImageView ivExit = findViewById(R.id.ivExit);
        TextView tvAppTitle = findViewById(R.id.tvAppBarTitle);
        TextView tvSaveButton = findViewById(R.id.tvSaveButton);
        tvSaveButton.setVisibility(View.INVISIBLE);
        ivExit.setOnClickListener(view -> onBackPressed());
        tvAppTitle.setText(title);
    }


    @Override
    public void setPresenter(ForgotPasswordContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onError(String error) {
        // The snackbar is anchored to rootLayout, so this relies on initViews having run first.
        DialogsToatSnackbarsHelper.showSnackbar(rootLayout, this, error);
    }

    @Override
    public void onError(int error) {

    }

    @Override
    public void openCodeInputActivity() {
        Intent intent = new Intent(this, ResetPasswordActivity.class);
        startActivity(intent);
    }
}
