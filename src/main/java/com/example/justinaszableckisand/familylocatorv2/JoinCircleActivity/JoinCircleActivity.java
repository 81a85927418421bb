package com.example.justinaszableckisand.familylocatorv2.JoinCircleActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.example.justinaszableckisand.familylocatorv2.CreateCircle.CreateCircleActivity;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.createOrJoinCircle.JoinCircleFragment;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.createOrJoinCircle.JoinCirclePresenter;
import com.example.justinaszableckisand.familylocatorv2.zUtils.UIHelper;

import java.util.List;

public class JoinCircleActivity extends AppCompatActivity {

    JoinCircleFragment mJoinCircleFragment;
    JoinCirclePresenter mJoinCirclePresenter;

    String mInviteCode;
    FragmentTransaction mFragmentTransaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_circle);


        String invitaitonLink = null;
        if(getIntent().getData() != null) {
            // The invite code is the last path segment of the opening link. For example, a path
            // /join/abc123 gives "abc123".
            List<String> invitaitonLinkPiece = getIntent().getData().getPathSegments();

            // With no link data or no path segments, the code stays null and is passed to the
            // fragment as null.
            if(invitaitonLinkPiece != null && invitaitonLinkPiece.size() > 0) {
                invitaitonLink = invitaitonLinkPiece.get(invitaitonLinkPiece.size()-1);
            }
        }

        // init must run before loadFragments so the arguments are set before the fragment is
        // added.
        init(invitaitonLink);
        loadFragments();

        setUpActionBar("Join Circle");
    }


    // Overriding Back Button to go toDashboard
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        UIHelper.backToMainScreen(this);
    }

    // Setting Up Action Bar title and listeners
    public void setUpActionBar(String title) {
        ImageView toolbar = findViewById(R.id.ivExit);
        TextView tvApTitle = findViewById(R.id.tvAppBarTitle);
        TextView tvSaveButton = findViewById(R.id.tvSaveButton);

        // Hide Save Button
        tvSaveButton.setVisibility(View.INVISIBLE);

        // Click listener to it
        toolbar.setOnClickListener(view -> {
            onBackPressed();
        });

        tvApTitle.setText(title);
    }


    private void init(String invitationLink) {
        // After a recreate the manager has restored the fragment: that one is kept and gets the
        // presenter, so one working copy shows.
        Fragment restored = getSupportFragmentManager().findFragmentById(R.id.fl_join_circle);
        mJoinCircleFragment = restored instanceof JoinCircleFragment ? (JoinCircleFragment) restored : new JoinCircleFragment();
        // Put to bundle user input invitation link
        Bundle bundle = new Bundle();
        bundle.putString("joinCircle", invitationLink);
        mJoinCircleFragment.setArguments(bundle);


        mJoinCirclePresenter = new JoinCirclePresenter(this, mJoinCircleFragment);
    }

    private void loadFragments(){
        mFragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace, not add: the restored fragment is already in the container after a recreate.
        mFragmentTransaction.replace(R.id.fl_join_circle, mJoinCircleFragment);
        // This runs inside onCreate, before any state is saved, so a plain commit() cannot hit the
        // state-loss exception.
        mFragmentTransaction.commit();
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the system home item opens CreateCircleActivity. The custom ivExit arrow goes
        // through onBackPressed to the main screen instead.
        switch (item.getItemId()) {
            case android.R.id.home: // this is the top left arrow button id
                startActivity(new Intent(this, CreateCircleActivity.class));
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
