/*
 * Connects HistoryUserActivity's annotated view fields to the views with matching ids and clears
 * them again on unbind. The one-argument constructor searches the activity's decor view, so it
 * must run after setContentView has set the layout. Each lookup fails, quoting the field name,
 * when a view is missing or of another type.
 */
package com.example.justinaszableckisand.familylocatorv2.History.HistoryUserDetail;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.justinaszableckisand.familylocatorv2.R;

public class HistoryUserActivity_ViewBinding implements Unbinder {
  private HistoryUserActivity target;

  @UiThread
  public HistoryUserActivity_ViewBinding(HistoryUserActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryUserActivity_ViewBinding(HistoryUserActivity target, View source) {
    this.target = target;

    target.mDateTextView = Utils.findRequiredViewAsType(source, R.id.tv_history_date, "field 'mDateTextView'", TextView.class);
    target.leftButton = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'leftButton'", ImageView.class);
    target.rightButton = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'rightButton'", ImageView.class);
    target.exitButton = Utils.findRequiredViewAsType(source, R.id.ivExit, "field 'exitButton'", ImageView.class);
    target.fl_bottom_sheet = Utils.findRequiredViewAsType(source, R.id.fl_bottom_sheet, "field 'fl_bottom_sheet'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryUserActivity target = this.target;
    // A second unbind throws, because target is nulled by the first one and any later use of the
    // fields would only see null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDateTextView = null;
    target.leftButton = null;
    target.rightButton = null;
    target.exitButton = null;
    target.fl_bottom_sheet = null;
  }
}
