package com.example.justinaszableckisand.familylocatorv2.InviteCode;

import android.content.Context;

/**
 * Connects the invite-code view to its presenter. The lifecycle callbacks do nothing.
 */
public class InviteCodeFragmentPresenter implements InviteCodeFragmentContract.Presenter {

    //Tag
    private static final String TAG = "InviteCodeFragmentPresenter";

    private final Context mContext;

    // View Layer
    private final InviteCodeFragmentContract.View mView;


    // View Presenter and Model infrastructure
    public InviteCodeFragmentPresenter(Context context, InviteCodeFragmentContract.View view) {
        mContext = context;
        mView = view;

        // Set presenter of this class to the view
        mView.setPresenter(this);
    }

    @Override
    public void onCreate() {

    }


    @Override
    public void onResume() {

    }
}
