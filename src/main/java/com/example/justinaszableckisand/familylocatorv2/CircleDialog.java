/*
 * Presents a titleless dialog with a transparent window over the given activity, offering three
 * cards: join or create a circle, each starting its activity with the same string extra, or cancel
 * to dismiss. The constructor only builds the Dialog, and showDalog configures and shows it.
 */
package com.example.justinaszableckisand.familylocatorv2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Window;

import androidx.cardview.widget.CardView;

import com.example.justinaszableckisand.familylocatorv2.CreateCircle.CreateCircleActivity;
import com.example.justinaszableckisand.familylocatorv2.JoinCircleActivity.JoinCircleActivity;

import java.util.Objects;

public class CircleDialog {
    Activity mActivity;
    Dialog mDialog;
    Intent nextActivity;
    public CircleDialog(Activity activity) {
        this.mActivity = activity;
        mDialog = new Dialog(mActivity);
    }

    public void showDalog() {
        // Must come before setContentView, so showDalog works once per instance; a second call
        // would request the feature after content exists, which the platform rejects.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_circles_select);
        Objects.requireNonNull(mDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);

        CardView mJoinBtn = mDialog.findViewById(R.id.cvBtnJoin);
        CardView mCreateBtn = mDialog.findViewById(R.id.cvBtnCreate);
        CardView mCancelBtn = mDialog.findViewById(R.id.cvBtnCancel);

        // Join and create differ only in the target class, and the dialog is left open when the
        // next activity starts; only cancel dismisses it.
        mJoinBtn.setOnClickListener(v -> {
             nextActivity = new Intent(mActivity, JoinCircleActivity.class);
             nextActivity.putExtra("join_or_create_circle_key", "comes_from_circles");
             mActivity.startActivity(nextActivity);
        });

        mCreateBtn.setOnClickListener(v -> {
            nextActivity = new Intent(mActivity, CreateCircleActivity.class);
            nextActivity.putExtra("join_or_create_circle_key", "comes_from_circles");
            mActivity.startActivity(nextActivity);
        });
        mCancelBtn.setOnClickListener(v -> mDialog.dismiss());

        mDialog.show();

    }

}
