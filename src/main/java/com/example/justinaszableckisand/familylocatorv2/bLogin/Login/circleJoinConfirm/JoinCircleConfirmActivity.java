/*
 * Hosts the join-confirmation screen: it takes the JoinCircleResponse parcelable from the
 * launching intent, builds the fragment and its presenter, and puts the fragment in
 * fl_confirm_section. onCreate needs its order: extras are read before sendObjects forwards them,
 * and init creates the fragment before loadFragments commits it. The arguments are attached after
 * commit, which works because commit only schedules the transaction, so the fragment reads them
 * later in onCreateView.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.circleJoinConfirm;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseActivity;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Circle.JoinCircleResponse;

import java.util.Objects;

public class JoinCircleConfirmActivity extends BaseActivity {
    JoinCircleConfirmFragment mJoinCircleConfirmFragment;
    JoinCircleConfirmPresenter mJoinCircleConfirmPresenter;
    FragmentTransaction mFragmentTransaction;
    JoinCircleResponse mCircleResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_circle_confirm);
        getIntentExtras();
        init();
        loadFragments();
        sendObjects();
    }

    private void setupActionBar(String text) {

        final ImageView ivExit = findViewById(R.id.ivExit);
        final TextView tvAppBarTitle = findViewById(R.id.tvAppBarTitle);


        final TextView tvSaveButton = findViewById(R.id.tvSaveButton);
        // INVISIBLE hides the save button but keeps its space in the app bar layout.
        tvSaveButton.setVisibility(View.INVISIBLE);

        ivExit.setOnClickListener(view -> onBackPressed());
        tvAppBarTitle.setText(text);
    }

    private void init() {
        mJoinCircleConfirmFragment = new JoinCircleConfirmFragment();
        // The presenter constructor calls setPresenter on the fragment, so the fragment has its
        // presenter before it is shown.
        mJoinCircleConfirmPresenter = new JoinCircleConfirmPresenter(JoinCircleConfirmActivity.this, mJoinCircleConfirmFragment);
        setupActionBar("Join Circle");

    }

    private void loadFragments() {
        mFragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace, not add: a fragment the manager restored after a recreate goes, so one copy shows.
        mFragmentTransaction.replace(R.id.fl_confirm_section, mJoinCircleConfirmFragment);
        mFragmentTransaction.commit();
    }

    private void getIntentExtras() {
        // Throws when the intent carries no extras; a missing key just gives null, which the
        // fragment checks for before drawing.
        mCircleResponse = Objects.requireNonNull(getIntent().getExtras()).getParcelable("circle_response_call");

    }

    private void sendObjects() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("circle_response_call", mCircleResponse);
        // Uses the same key the activity read, which is the key the fragment reads its argument
        // under.
        mJoinCircleConfirmFragment.setArguments(bundle);

    }


}
