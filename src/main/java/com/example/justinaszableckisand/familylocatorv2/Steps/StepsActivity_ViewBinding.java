/*
 * Connects StepsActivity's annotated view fields to the views in its layout by id and clears them
 * again on unbind. The one-argument constructor uses the window's decor view as the root for the
 * lookups. Each findRequiredViewAsType call fails if the id is missing or the view has another
 * type, so the layout must contain every listed view. unbind nulls every field and works only
 * once.
 */
package com.example.justinaszableckisand.familylocatorv2.Steps;

import android.view.View;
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

public class StepsActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which marks the bindings as cleared.
   */
  private StepsActivity target;

  @UiThread
  public StepsActivity_ViewBinding(StepsActivity target) {
    // Searches the whole window, so setContentView must already have run; onCreate calls
    // ButterKnife.bind right after it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StepsActivity_ViewBinding(StepsActivity target, View source) {
    this.target = target;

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
  }

  @Override
  @CallSuper
  public void unbind() {
    StepsActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to its views; any use of them afterwards
    // throws a NullPointerException.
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
  }
}
