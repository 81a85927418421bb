/*
 * Binds HistoryActivity's annotated view fields by looking up each id in a root view, and unbind()
 * clears them again. The one-argument constructor uses the window's decor view as that root, so it
 * must run after setContentView.
 */
package com.example.justinaszableckisand.familylocatorv2.History;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.justinaszableckisand.familylocatorv2.R;
import com.google.android.material.appbar.AppBarLayout;

public class HistoryActivity_ViewBinding implements Unbinder {
  private HistoryActivity target;

  @UiThread
  public HistoryActivity_ViewBinding(HistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryActivity_ViewBinding(HistoryActivity target, View source) {
    this.target = target;

    // Each lookup throws with the field's name if the id is missing from the layout or the view
    // has another type.
    target.ivExit = Utils.findRequiredViewAsType(source, R.id.ivExit, "field 'ivExit'", ImageView.class);
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.ivAdd, "field 'ivAdd'", ImageView.class);
    target.tvAdTitle = Utils.findRequiredViewAsType(source, R.id.tvAdTitle, "field 'tvAdTitle'", TextView.class);
    target.tvAdSubtitle = Utils.findRequiredViewAsType(source, R.id.tvAdSubtitle, "field 'tvAdSubtitle'", TextView.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.toollbarImage = Utils.findRequiredViewAsType(source, R.id.toollbarImage, "field 'toollbarImage'", ImageView.class);
    target.mAppBarTitle = Utils.findRequiredViewAsType(source, R.id.appBarTopTitle, "field 'mAppBarTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryActivity target = this.target;
    // Binding is single use: a second unbind() throws because target was cleared on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivExit = null;
    target.ivAdd = null;
    target.tvAdTitle = null;
    target.tvAdSubtitle = null;
    target.mAppBarLayout = null;
    target.toollbarImage = null;
    target.mAppBarTitle = null;
  }
}
