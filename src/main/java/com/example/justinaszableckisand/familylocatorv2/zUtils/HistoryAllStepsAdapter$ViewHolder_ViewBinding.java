/*
 * Connects one history row's view holder to the views of its inflated row layout, and lets them go
 * again later. The constructor must run first, against the row's root view. It fills every
 * annotated field of the holder. unbind then clears those same fields and can run only once per
 * binding.
 */
package com.example.justinaszableckisand.familylocatorv2.zUtils;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.justinaszableckisand.familylocatorv2.R;
import com.google.android.gms.maps.MapView;

public class HistoryAllStepsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HistoryAllStepsAdapter.ViewHolder target;

  /**
   * Each lookup searches source for the id and casts the result to the field's type. If a view is
   * missing or has another type, the lookup throws, and the quoted field name goes into the error
   * message.
   */
  @UiThread
  public HistoryAllStepsAdapter$ViewHolder_ViewBinding(HistoryAllStepsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.RelativeTopSpeed = Utils.findRequiredViewAsType(source, R.id.relative_top_speed, "field 'RelativeTopSpeed'", RelativeLayout.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_Time, "field 'tvTime'", TextView.class);
    target.tvTopSpeed = Utils.findRequiredViewAsType(source, R.id.tv_top_speed, "field 'tvTopSpeed'", TextView.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.lite_listrow_map, "field 'mapView'", MapView.class);
    target.dayDate = Utils.findRequiredViewAsType(source, R.id.linearLayoutDayDate, "field 'dayDate'", LinearLayout.class);
    target.topDate = Utils.findRequiredViewAsType(source, R.id.text_view_date, "field 'topDate'", TextView.class);
    target.mViewLine = Utils.findRequiredView(source, R.id.vvwLine, "field 'mViewLine'");
    target.marginLayout = Utils.findRequiredViewAsType(source, R.id.linearLayoutMargin, "field 'marginLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryAllStepsAdapter.ViewHolder target = this.target;
    // A second unbind call, or a call after the target is gone, fails here instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so this binding keeps no hold on the
    // holder.
    this.target = null;

    target.tvAddress = null;
    target.RelativeTopSpeed = null;
    target.ivIcon = null;
    target.tvTime = null;
    target.tvTopSpeed = null;
    target.mapView = null;
    target.dayDate = null;
    target.topDate = null;
    target.mViewLine = null;
    target.marginLayout = null;
  }
}
