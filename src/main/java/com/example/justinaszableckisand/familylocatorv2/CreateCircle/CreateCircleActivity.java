/*
 * Lets the user name a new circle and submit it through the presenter. The save card is enabled
 * only while the typed name is longer than two characters, and each valid edit rebinds its click
 * to send the current text with the stored "api_key" preference. When the presenter reports an
 * invitation code, the screen goes one of two ways. Opened with the "createFirstFlow" extra equal
 * to "fromFirstFlow", it returns to the main screen; otherwise it opens the invite-code screen
 * with the code. String errors are shown as toasts.
 */
package com.example.justinaszableckisand.familylocatorv2.CreateCircle;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.example.justinaszableckisand.familylocatorv2.InviteCode.InviteCodeActivity;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.cMainScreen.MainScreenActivity;
import com.example.justinaszableckisand.familylocatorv2.zUtils.DialogsToatSnackbarsHelper;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;
import com.example.justinaszableckisand.familylocatorv2.zUtils.UIHelper;

import org.jetbrains.annotations.NotNull;

public class CreateCircleActivity extends AppCompatActivity implements CreateCircleContract.View {

    EditText etCircleName;
    CardView btnSave;

    CreateCircleContract.Presenter mPresenter;

    /**
     * Set once in onCreate from the intent extra. It decides both where back navigation goes and
     * where a successful creation leads.
     */
    boolean firstFlow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_circle);

        // The null checks keep a missing extra from throwing. Any value other than "fromFirstFlow"
        // leaves firstFlow false.
        if (getIntent() != null && getIntent().getStringExtra("createFirstFlow") != null &&
                getIntent().getStringExtra("createFirstFlow").equals("fromFirstFlow")){
            firstFlow = true;
        }

        init();
        setUpActionBar("Create Circle");
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs before either branch. In the non-first-flow case,
        // UIHelper.backToMainScreen is called on top of it.
        super.onBackPressed();
        if (firstFlow){
            this.finish();
        } else {
            UIHelper.backToMainScreen(this);
        }
    }

    /**
     * The toolbar's text save button is hidden because saving goes through the card button. The
     * exit icon calls onBackPressed, so it follows the same firstFlow rule as the system back key.
     */
    public void setUpActionBar(String title){
       ImageView ivExit = findViewById(R.id.ivExit);
       TextView tvAppTitle = findViewById(R.id.tvAppBarTitle);
       TextView tvSaveButton = findViewById(R.id.tvSaveButton);
       tvSaveButton.setVisibility(View.INVISIBLE);
       ivExit.setOnClickListener(view -> onBackPressed());
       tvAppTitle.setText(title);
    }

    @Override
    protected void onStart() {
        super.onStart();
        setListeners();
    }

    private void init(){
        btnSave = findViewById(R.id.cv_save_btn);
        etCircleName = findViewById(R.id.et_circle_name);
        // The presenter's constructor calls setPresenter on this view, which assigns this same
        // instance to mPresenter again.
        mPresenter = new CreateCirclePresenter(this, this);
    }

    private void setListeners(){
        etCircleName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Runs on each edit and passes the full current text, so the click handler always
                // captures the latest name.
                handleButtonState(isCircleNameValid(charSequence.toString()), charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * A name is valid only with three or more characters: "ab" fails and "abc" passes. Spaces
     * count too, since nothing is trimmed.
     */
    private boolean isCircleNameValid(String circleName) {
        return circleName.length() > 2;
    }

    /**
     * When the name is valid, the click listener is replaced on every edit, so a tap sends the
     * text from the most recent edit. When it is invalid, only clickability and colour change, and
     * the earlier listener is not removed.
     */
    private void handleButtonState(boolean isValid, String text) {
        if (isValid) {
            btnSave.setClickable(true);
            btnSave.setCardBackgroundColor(getResources().getColor(R.color.colorPrimary));
            // The api key is read at tap time and defaults to "" if it was never stored.
            btnSave.setOnClickListener(view ->
                    mPresenter.createNewCircle(
                            SharedPreferenceUtils.getInstance(CreateCircleActivity.this)
                                    .getStringValue("api_key", ""), text));

        } else {
            btnSave.setClickable(false);
            btnSave.setCardBackgroundColor(getResources().getColor(R.color.disable_gray));
        }
    }

    @Override
    public void setPresenter(CreateCircleContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onError(String error) {
        DialogsToatSnackbarsHelper.showToast(this, error);
    }

    @Override
    public void onError(int error) {

    }

    @Override
    public void showInvitationCodeActivity(@NotNull String code) {
        // In the first flow the code is not forwarded. MainScreenActivity is brought forward with
        // CLEAR_TOP and gets a "firstFlow" extra instead.
        if (firstFlow){
            Intent intent = new Intent(this, MainScreenActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("firstFlow", "firstFlow");
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, InviteCodeActivity.class);
            intent.putExtra("invite_code", code);
            startActivity(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The home item is consumed by returning true without doing anything; all other items go
        // to the superclass.
        switch (id) {
            case android.R.id.home:
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
