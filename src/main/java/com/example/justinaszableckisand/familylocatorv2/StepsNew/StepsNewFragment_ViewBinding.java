/*
 * Fills StepsNewFragment's bound view fields from an inflated view and clears them again.
 * ButterKnife.bind(this, view) finds this class by its name and calls the constructor, which looks
 * each field up by id. unbind then nulls every field and may run only once per instance.
 */
package com.example.justinaszableckisand.familylocatorv2.StepsNew;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.justinaszableckisand.familylocatorv2.R;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Holds the fragment it filled, and unbind sets it to null, which marks the bindings as cleared.
 */
public class StepsNewFragment_ViewBinding implements Unbinder {
  private StepsNewFragment target;

  @UiThread
  public StepsNewFragment_ViewBinding(StepsNewFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has another type, and the
    // quoted field name goes into that error message.
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.toollbarImage = Utils.findRequiredViewAsType(source, R.id.toollbarImage, "field 'toollbarImage'", ImageView.class);
    target.tvAdTitle = Utils.findRequiredViewAsType(source, R.id.tvAdTitle, "field 'tvAdTitle'", TextView.class);
    target.tvAdSubtitle = Utils.findRequiredViewAsType(source, R.id.tvAdSubtitle, "field 'tvAdSubtitle'", TextView.class);
    target.appBarTopTitle = Utils.findRequiredViewAsType(source, R.id.appBarTopTitle, "field 'appBarTopTitle'", TextView.class);
    target.ivExit = Utils.findRequiredViewAsType(source, R.id.ivExit, "field 'ivExit'", ImageView.class);
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.ivAdd, "field 'ivAdd'", ImageView.class);
    target.cvBtnSetGoal = Utils.findRequiredViewAsType(source, R.id.cvBtnSetGoal, "field 'cvBtnSetGoal'", CardView.class);
    target.tvStepsNumber = Utils.findRequiredViewAsType(source, R.id.tvStepsNumber, "field 'tvStepsNumber'", TextView.class);
    target.rcUsers = Utils.findRequiredViewAsType(source, R.id.rcUsers, "field 'rcUsers'", RecyclerView.class);
    target.tvLastWinnerName = Utils.findRequiredViewAsType(source, R.id.tvLastWinnerName, "field 'tvLastWinnerName'", TextView.class);
    target.tvLastWinnerSteps = Utils.findRequiredViewAsType(source, R.id.tvLastWinnerSteps, "field 'tvLastWinnerSteps'", TextView.class);
    target.llLastWinnerContainer = Utils.findRequiredViewAsType(source, R.id.llLastWinnerContainer, "field 'llLastWinnerContainer'", LinearLayout.class);
    // Here field names differ from ids, e.g. mainLayout comes from flContainer.
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.flContainer, "field 'mainLayout'", FrameLayout.class);
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.flError, "field 'errorLayout'", FrameLayout.class);
    target.inviteLayout = Utils.findRequiredViewAsType(source, R.id.flInviteNewMembers, "field 'inviteLayout'", FrameLayout.class);
    target.tvErrorMessage = Utils.findRequiredViewAsType(source, R.id.tvErrorScreenText, "field 'tvErrorMessage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StepsNewFragment target = this.target;
    // A second unbind on the same instance fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the guard above trips on any later call.
    this.target = null;

    // Nulling the fields drops the fragment's references to the old views, and any use of them
    // afterwards throws NullPointerException.
    target.mAppBarLayout = null;
    target.toollbarImage = null;
    target.tvAdTitle = null;
    target.tvAdSubtitle = null;
    target.appBarTopTitle = null;
    target.ivExit = null;
    target.ivAdd = null;
    target.cvBtnSetGoal = null;
    target.tvStepsNumber = null;
    target.rcUsers = null;
    target.tvLastWinnerName = null;
    target.tvLastWinnerSteps = null;
    target.llLastWinnerContainer = null;
    target.mainLayout = null;
    target.errorLayout = null;
    target.inviteLayout = null;
    target.tvErrorMessage = null;
  }
}
