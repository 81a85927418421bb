/*
 * Shows the circle-selection layout as a titleless dialog over the given activity with a
 * transparent window background; the cancel card dismisses it.
 */
package com.example.justinaszableckisand.familylocatorv2;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

import androidx.cardview.widget.CardView;

import java.util.Objects;

public class LeaveCircleDialog {
    Activity mActivity;
    Dialog mDialog;
    public LeaveCircleDialog(Activity activity) {
        this.mActivity = activity;
        mDialog = new Dialog(mActivity);
    }

    public void showDalog() {
        // Called before setContentView as the platform requires, so each instance should be shown
        // only once.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_circles_select);
        Objects.requireNonNull(mDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);

        CardView mJoinBtn = mDialog.findViewById(R.id.cvBtnJoin);
        CardView mCreateBtn = mDialog.findViewById(R.id.cvBtnCreate);
        CardView mCancelBtn = mDialog.findViewById(R.id.cvBtnCancel);

        mJoinBtn.setOnClickListener(view -> {

        });

        mCreateBtn.setOnClickListener(view -> {

        });

        mCancelBtn.setOnClickListener(view -> mDialog.dismiss());

        mDialog.show();

    }

}
