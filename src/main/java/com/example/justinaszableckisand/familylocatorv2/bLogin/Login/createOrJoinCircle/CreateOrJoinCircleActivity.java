/*
 * Builds the combined create-or-join screen. It creates both fragments and pairs each with its
 * presenter, then places both fragments side by side in separate containers and sets up the shared
 * app bar. The presenters register themselves with their fragments as they are constructed, so
 * each fragment has its presenter before the transaction commits.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.createOrJoinCircle;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseActivity;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.UserLoginResponse;

public class CreateOrJoinCircleActivity extends BaseActivity {
    CreateCircleFragment createCircleFragment;
    JoinCircleFragment joinCircleFragment;
    CreateCirclePresenter mCreateCirclePresenter;
    JoinCirclePresenter mJoinCirclePresenter;
    UserLoginResponse mUserLoginResponse;
    FragmentTransaction mFragmentTransaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_or_join_circle);

        // init has to come first, because getIntentExtras commits a transaction that uses the
        // fragments init creates. setupActionBar relies on setContentView having inflated the app
        // bar views.
        init();
        getIntentExtras();
        setupActionBar("Create or Join");
    }

    private void init() {
        createCircleFragment = new CreateCircleFragment();
        joinCircleFragment = new JoinCircleFragment();
        // Each presenter constructor calls setPresenter on its fragment. The pairing needs no
        // other step.
        mCreateCirclePresenter = new CreateCirclePresenter(this, createCircleFragment);
        mJoinCirclePresenter = new JoinCirclePresenter(this, joinCircleFragment);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Hides the exit icon and the save text, and sets the title. Back navigation goes through
     * onBackPressed.
     */
    private void setupActionBar(String title) {
        ImageView ivExit = findViewById(R.id.ivExit);
        ivExit.setVisibility(View.INVISIBLE);
        TextView tvTitle = findViewById(R.id.tvAppBarTitle);
        TextView tvSave = findViewById(R.id.tvSaveButton);
        tvSave.setVisibility(View.INVISIBLE);
        ivExit.setOnClickListener((V) -> {
            this.onBackPressed();
        });
        tvTitle.setText(title);
    }

    private void loadFragments() {
        mFragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Each fragment gets its own container, so both are visible at once. replace, not add:
        // fragments the manager restored after a recreate go, so one copy of each shows.
        mFragmentTransaction.replace(R.id.fl_create_circle, createCircleFragment);
        mFragmentTransaction.replace(R.id.fl_join_circle, joinCircleFragment);

        mFragmentTransaction.commit();
    }

    /**
     * Reads no intent extras. It only commits the fragment transaction.
     */
    private void getIntentExtras() {
        loadFragments();
    }

    /**
     * The same Bundle, under key "user_login_response", becomes the arguments of both fragments.
     */
    private void sendUserLoginResponseObject() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("user_login_response", mUserLoginResponse);
        createCircleFragment.setArguments(bundle);
        joinCircleFragment.setArguments(bundle);
    }
}
