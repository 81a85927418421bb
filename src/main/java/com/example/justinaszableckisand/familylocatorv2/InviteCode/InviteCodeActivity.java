/*
 * Fetches the invitation code for the circle stored as current and shows it in a fragment.
 * onCreate sets up the toolbar, builds the fragment and its presenter, then enqueues the request.
 * The callback writes the result into the fragment's arguments. The fragment is committed into its
 * container only when the server reports success; every other outcome stores "error" as the
 * argument and commits nothing. Going back from this screen ends in the main-screen helper.
 */
package com.example.justinaszableckisand.familylocatorv2.InviteCode;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.example.justinaszableckisand.familylocatorv2.DefaultConstants;
import com.example.justinaszableckisand.familylocatorv2.NetworkingManager;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Circle.JoinCircleResponse;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;
import com.example.justinaszableckisand.familylocatorv2.zUtils.UIHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InviteCodeActivity extends AppCompatActivity {


    /**
     * Created in init before the request is sent, so the callback always has a fragment to put
     * arguments on.
     */
    InviteCodeFragment mInviteCodeFragment;
    InviteCodeFragmentPresenter mInviteCodeFragmentPresenter;
    FragmentTransaction mFragmentTransaction;

    String mInviteCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_code);

        // Action Bar Setup
        setUpActionBar();

        init();

        // The circle id falls back to 0 when none is stored. The request runs asynchronously, so
        // onCreate returns before any fragment is shown.
        NetworkingManager.getMainApi(this, DefaultConstants.NETWORK_TYPE_ENDPOINT).getInvitationCode(
                SharedPreferenceUtils.getInstance(this).getIntValue("current_circle_id", 0),
                SharedPreferenceUtils.getInstance(this).getStringValue("api_key", ""))
                .enqueue(new Callback<JoinCircleResponse>() {
                    @Override
                    public void onResponse(Call<JoinCircleResponse> call, Response<JoinCircleResponse> response) {
                        if (response.isSuccessful()) {
                            // A 2xx status alone does not promise a body. getSuccess returns a
                            // nullable Boolean, so it is checked for null before it is unboxed.
                            if (response.body() != null && response.body().getSuccess() != null && response.body().getSuccess()) {
                                // Arguments are set before the commit, so they are in place when
                                // the fragment reads them in onViewCreated.
                                putBundleForFragment(response.body().getData().getInvitationCode());
                                prepareFragments();
                            } else {

                                putBundleForFragment("error");
                            }

                        } else {
                            putBundleForFragment("error");
                        }
                    }

                    @Override
                    public void onFailure(Call<JoinCircleResponse> call, Throwable t) {
                        putBundleForFragment("error");
                    }
                });

    }

    // Setting Up all buttons and toolbar
    public void setUpActionBar() {
        ImageView toolbar = findViewById(R.id.ivExit);
        toolbar.setImageResource(R.drawable.ic_back_arrow);

        final TextView tvAppBarTitle = findViewById(R.id.tvAppBarTitle);
        TextView tvSaveButton = findViewById(R.id.tvSaveButton);

        tvSaveButton.setVisibility(View.INVISIBLE);
        // The arrow routes through onBackPressed, so it takes the same path as the system back
        // button.
        toolbar.setOnClickListener(view -> {
            onBackPressed();
        });

        tvAppBarTitle.setText("Invite Code");
    }


    private void init() {
        mInviteCodeFragment = new InviteCodeFragment();
        mInviteCodeFragmentPresenter = new InviteCodeFragmentPresenter(this, mInviteCodeFragment);
    }

    // Pass invitation code to the fragment
    private void putBundleForFragment(String inviteCode) {
        Bundle bundle = new Bundle();
        bundle.putString("invite_code", inviteCode);
        mInviteCodeFragment.setArguments(bundle);
    }

    private void prepareFragments() {
        mFragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace, not add: a fragment the manager restored after a recreate goes, so one copy shows.
        mFragmentTransaction.replace(R.id.fl_invitation_code, mInviteCodeFragment);
        // The callback can arrive after the activity has saved its state; a plain commit would
        // throw at that point, while this variant goes ahead.
        mFragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling, so both back routes end in the same helper call.
        UIHelper.backToMainScreen(this);
    }
}
