/*
 * Collects an email address, checks its format locally and asks the presenter to verify it before
 * opening the password screen. init reads the click_key extra to title the bar, looks up the
 * views, keeps the Next card disabled, builds the clickable terms text and watches the email
 * field. Each valid entry rearms the Next card with a click that shows the small progress bar and
 * calls makeEmailCheckRequest. The contract's result callbacks, loadNextActivity and makeToast,
 * both cancel that progress bar. mActionIntent is shared by the terms links and by the navigation
 * to LoginPasswordActivity.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.checkEmail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.util.Preconditions;
import com.example.justinaszableckisand.familylocatorv2.LoginConstants;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.aIntroduction.IntroductionActivity;
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseActivity;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.LoginCheckResult;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.password.LoginPasswordActivity;
import com.example.justinaszableckisand.familylocatorv2.zUtils.DialogsToatSnackbarsHelper;

import org.jetbrains.annotations.NotNull;

import spencerstudios.com.bungeelib.Bungee;

public class LoginCheckEmailActivity extends BaseActivity implements LoginContract.View{

    EditText etEmail;
    TextView tvTermsConditions;
    CardView nextBtn;

    ActionBar mActionBar;

    private LoginPresenter mLoginPresenter;
    /**
     * Used by the Next click. It is assigned only through setPresenter, so that call must have
     * happened before the first tap.
     */
    private LoginContract.Presenter mPresenter;

    Intent mActionIntent;
    /**
     * The bar title chosen in setUpActionBar, forwarded to the password screen as the action_bar
     * extra.
     */
    String titleText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_check);
        init();
    }

    @Override
    public void onError(String error) {

    }

    @Override
    public void onError(int code) {

    }

    @Override
    public void loadNextActivity(int emailCheck, LoginCheckResult loginCheckResult, String userEmail) {
        // Stops the spinner started by the Next click before leaving.
        cancelSmallProgressBar();

        mActionIntent = new Intent(this, LoginPasswordActivity.class);
        // All three known results add the same extras, and the value itself is forwarded as
        // email_check so the next screen can tell them apart. Any other value still starts
        // LoginPasswordActivity, but with no extras.
        switch (emailCheck){
            case LoginConstants.EMAIL_CHECK_SUCCESS_FALSE:
                setUpActionIntentExtras(loginCheckResult, userEmail, titleText, emailCheck);
                break;

            case LoginConstants.EMAIL_CHECK_SUCCESS:
                setUpActionIntentExtras(loginCheckResult, userEmail, titleText, emailCheck);
                break;

            case LoginConstants.EMAIL_CHECK_FULL_SUCCESS:
                setUpActionIntentExtras(loginCheckResult, userEmail, titleText, emailCheck);
                break;
        }

        startActivity(mActionIntent);
    }

    @Override
    public void makeToast(String message, String type) {
        // A success type shows nothing. Anything else, including an unknown type, shows the
        // message. The progress bar is cancelled either way.
        switch (type) {
            case "toasty_success":
                break;

            case "toasty_failure":
                DialogsToatSnackbarsHelper.showToast(this, message);
                break;

            default:
                DialogsToatSnackbarsHelper.showToast(this, message);
                break;
        }

        cancelSmallProgressBar();
    }

    @Override
    public void setPresenter(@NotNull LoginContract.Presenter presenter) {
        // Preconditions.checkNotNull throws on a null presenter, so mPresenter is never set to
        // null here.
        this.mPresenter = Preconditions.checkNotNull(presenter);
    }

    public void init() {
        // Passes this activity as both arguments.
        mLoginPresenter = new LoginPresenter(this, this);
        setUpActionBar(getIntentExtras());

        etEmail = findViewById(R.id.et_email);
        tvTermsConditions = findViewById(R.id.tv_terms_conditions);
        nextBtn = findViewById(R.id.cv_next_btn);
        // The Next card starts disabled and is enabled only by handleButtonState once the text
        // matches the email pattern.
        nextBtn.setEnabled(false);

        setTermsAndConditionsSpannables();

        setListeners();
    }

    private void setListeners() {
        etEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When the field is emptied, validation is skipped, so the card keeps the state
                // left by the last non-empty text.
                if (s.length() != 0 && !s.equals("")) {
                    handleButtonState(isEmailValid(s.toString()), s.toString());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }


    public void setUpActionBar(String clickKey) {

        ImageView exitIcon = findViewById(R.id.ivExit);
        TextView tvActionBarTitle = findViewById(R.id.tvAppBarTitle);
        TextView tvSave = findViewById(R.id.tvSaveButton);
        tvSave.setVisibility(View.INVISIBLE);

        // The string resource stays as the title for any key other than log_in or sign_up; those
        // two get fixed English titles.
        titleText = getString(R.string.title_sign_in);
        mActionBar = getSupportActionBar();

        switch (clickKey) {
            case "log_in":
                titleText = "Log in";
                break;

            case "sign_up":
                titleText = "Sign up";
                break;
        }

        // The exit icon goes through onBackPressed, so it also returns to the introduction screen.
        exitIcon.setOnClickListener(view -> {
            onBackPressed();
        });

        tvActionBarTitle.setText(titleText);
    }


    private void handleButtonState(boolean validationResult, String email) {
        // Each valid keystroke installs a new click listener that captures that exact text, so if
        // a valid address is extended by more valid characters, the final text is what gets sent.
        // Invalid text disables the card but leaves the last listener in place, and the disabled
        // card does not deliver it.
        if (validationResult) {
            nextBtn.setEnabled(true);
            nextBtn.setClickable(true);
            nextBtn.setCardBackgroundColor(getResources().getColor(R.color.colorPrimary));
            nextBtn.setOnClickListener(v -> {
                showSmallProgressBar();
                mPresenter.makeEmailCheckRequest(email);
            });

        } else {
            nextBtn.setEnabled(false);
            nextBtn.setClickable(false);
            nextBtn.setCardBackgroundColor(getResources().getColor(R.color.disable_gray));
        }
    }

    private boolean isEmailValid(String email) {
        // matches() requires the entire text to fit Android's email pattern, so a trailing space
        // makes the text invalid.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    private String getIntentExtras() {
        // Defaults to log_in when the extra is missing or reading it throws, so callers always get
        // a non-null key.
        String keyString = "log_in";
        try {
            if (getIntent().getStringExtra("click_key") != null) {
                keyString = getIntent().getStringExtra("click_key");
            }
        } catch (Exception e) {
        }
        return keyString;
    }

    private void setTermsAndConditionsSpannables() {
        mActionIntent = new Intent(Intent.ACTION_VIEW);

        String terms = getString(R.string.login_terms_conditions);

        String termsStart = getString(R.string.termsKeyStart);
        String termsFinish = getString(R.string.termsKeyFinish);
        String privacyStart = getString(R.string.privacyKeyStart);
        String privacyFinish = getString(R.string.privacyKeyFinish);
        String consentStart = getString(R.string.consentKeyStart);
        String consentFinish = getString(R.string.consentKeyFinish);

        SpannableString spannableString = new SpannableString(terms);

        // Each span opens its own link resource with an ACTION_VIEW intent, drawn in the primary
        // colour with no underline.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                mActionIntent = new Intent(Intent.ACTION_VIEW);
                mActionIntent.setData(Uri.parse(getString(R.string.termsOfUse)));
                startActivity(mActionIntent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.colorPrimary));
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Unlike the other two links, any failure here, such as no app being able to open
                // the link, is swallowed.
                try {
                    mActionIntent = new Intent(Intent.ACTION_VIEW);
                    mActionIntent.setData(Uri.parse(getString(R.string.privacyPolicy)));
                    startActivity(mActionIntent);
                } catch (Exception e) {

                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.colorPrimary));
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan clickableSpan3 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                mActionIntent = new Intent(Intent.ACTION_VIEW);
                mActionIntent.setData(Uri.parse(getString(R.string.consentForm)));
                startActivity(mActionIntent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.colorPrimary));
                ds.setUnderlineText(false);
            }
        };

        // Each span runs from the first occurrence of its start key to the end of the last
        // occurrence of its finish key. For example, in "Read Terms of Use now" with keys Terms
        // and Use, the span runs from 5 to 14 plus 3, which is 17, covering "Terms of Use". A key
        // missing from the text gives -1, and setSpan rejects that range.
        spannableString.setSpan(clickableSpan, terms.indexOf(termsStart), terms.lastIndexOf(termsFinish) + termsFinish.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickableSpan2, terms.indexOf(privacyStart), terms.lastIndexOf(privacyFinish) + privacyFinish.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickableSpan3, terms.indexOf(consentStart), terms.lastIndexOf(consentFinish) + consentFinish.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvTermsConditions.setText(spannableString);
        // LinkMovementMethod routes taps to the ClickableSpans; without it the links do not
        // respond.
        tvTermsConditions.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void setUpActionIntentExtras(LoginCheckResult loginCheckResult, String userEmail, String titleText, Integer emailCheckKey) {
        mActionIntent.putExtra("login_check_result", loginCheckResult);
        mActionIntent.putExtra("user_email", userEmail);
        mActionIntent.putExtra("action_bar", titleText);
        // email_check is sent as text, not as an int extra.
        mActionIntent.putExtra("email_check", String.valueOf(emailCheckKey));
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, a new IntroductionActivity is started, because that
        // screen finished itself when it opened this one. The slide-right transition mirrors its
        // slide-left entry.
        super.onBackPressed();
        startActivity(new Intent(LoginCheckEmailActivity.this, IntroductionActivity.class));
        Bungee.slideRight(this);
        finish();
    }
}
