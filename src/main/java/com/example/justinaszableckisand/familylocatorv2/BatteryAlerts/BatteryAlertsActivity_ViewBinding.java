/*
 * Looks up flContainer in the given view, or in the activity window's decor view when only the
 * activity is passed, and stores it on the activity; the lookup fails if the id is missing or has
 * another type. unbind clears the field again.
 */
package com.example.justinaszableckisand.familylocatorv2.BatteryAlerts;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.justinaszableckisand.familylocatorv2.R;

public class BatteryAlertsActivity_ViewBinding implements Unbinder {
  private BatteryAlertsActivity target;

  @UiThread
  public BatteryAlertsActivity_ViewBinding(BatteryAlertsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BatteryAlertsActivity_ViewBinding(BatteryAlertsActivity target, View source) {
    this.target = target;

    target.flContainer = Utils.findRequiredViewAsType(source, R.id.flContainer, "field 'flContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BatteryAlertsActivity target = this.target;
    // A second unbind throws, because the first one has already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flContainer = null;
  }
}
