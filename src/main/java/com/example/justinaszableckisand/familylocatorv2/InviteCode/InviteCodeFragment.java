/*
 * Shows a circle invitation code passed in through the fragment's arguments and lets the user
 * share it. onViewCreated reads the code, copies it to shared preferences, formats it for display
 * and then attaches the share listener. The Done button, wired in onCreateView, goes back through
 * the hosting activity. The formatted code is kept in a field, so the shared text uses the same
 * form that is on screen.
 */
package com.example.justinaszableckisand.familylocatorv2.InviteCode;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.zUtils.DialogsToatSnackbarsHelper;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;

public class InviteCodeFragment extends Fragment implements InviteCodeFragmentContract.View {

    public static final String TAG = "InviteCodeFragment";


    /**
     * Assigned in onCreateView, which runs before onViewCreated, so init can look views up from
     * it.
     */
    View mRootView;
    TextView tvCode, tvDone;
    CardView btnSubmit;

    private String mInvitationCode;
    private InviteCodeFragmentContract.Presenter mInviteCodeFragmentPresenter;

    String shareText = "";
    /**
     * Written by init and read by the share listener; it stays empty until init has run.
     */
    String finalInvitationCode = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_invite_code, container, false);

        tvDone = mRootView.findViewById(R.id.tvDone);

        tvDone.setOnClickListener(v -> {
            getActivity().onBackPressed();
        });

        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Get bundle to get specific invitation code from circle ID
        if (getArguments() != null) {
            mInvitationCode = getArguments().getString("invite_code");
            // Stored under the same "invite_code" key the argument uses.
            SharedPreferenceUtils.getInstance(getContext()).setValue("invite_code", mInvitationCode);
        } else {
            DialogsToatSnackbarsHelper.showToast(getContext(), "Create circle don't have bundle");
        }

        // Init all views
        init();

        // Add listener to views
        setListeners();
    }


    // SetPresenter to the view
    @Override
    public void setPresenter(InviteCodeFragmentContract.Presenter presenter) {
        this.mInviteCodeFragmentPresenter = presenter;
    }

    @Override
    public void onError(int errorCode) {

    }

    @Override
    public void onError(String message) {

    }

    // Init all views by find view id
    private void init() {
        tvCode = mRootView.findViewById(R.id.tv_invitation_code);
        btnSubmit = mRootView.findViewById(R.id.cv_bt_submit);



        // Needs a non-null code of at least three characters, because the insert at index 3 throws
        // on anything shorter. For example, "abc123" becomes "ABC-123".
        String code = mInvitationCode.toUpperCase();
        StringBuilder sb= new StringBuilder(code);
        sb.insert(3, '-');
        finalInvitationCode = sb.toString();
        tvCode.setText(finalInvitationCode);
    }


    // Set all listeners for views.
    private void setListeners() {


        // Share invitation code
        btnSubmit.setOnClickListener(v -> {

            // Built at click time from the dashed code, which is also passed as the format
            // argument of the android_link string resource.
            shareText = "Hey, please join my Circle on the Family Locator app. When you join my Circle, we\u2019ll be able to keep track of each other. Download app for free from " + getString(R.string.android_link, finalInvitationCode) +" and use this invitation code: " + finalInvitationCode +" to join my Circle. See you ;)";

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            sendIntent.setType("text/plain");

            // The chooser asks the user to pick the sharing app on each click.
            startActivity(Intent.createChooser(sendIntent, "Text"));

        });

    }

}
