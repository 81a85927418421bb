/*
 * Connects the six view fields of a HistoryUserAdapter.ViewHolder to the child views of one row,
 * looked up by id, and disconnects them again. The constructor fills each field with
 * Utils.findRequiredViewAsType. The description string, such as "field 'tvAddress'", names the
 * field in the error ButterKnife raises when that id is missing or has another type. unbind nulls
 * the same six fields and releases the holder.
 */
package com.example.justinaszableckisand.familylocatorv2.zUtils;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.justinaszableckisand.familylocatorv2.R;
import com.google.android.gms.maps.MapView;

public class HistoryUserAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind; null marks that the bindings were already cleared.
   */
  private HistoryUserAdapter.ViewHolder target;

  @UiThread
  public HistoryUserAdapter$ViewHolder_ViewBinding(HistoryUserAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_Time, "field 'tvTime'", TextView.class);
    target.tvTopSpeed = Utils.findRequiredViewAsType(source, R.id.tv_top_speed, "field 'tvTopSpeed'", TextView.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.lite_listrow_map, "field 'mapView'", MapView.class);
    target.RelativeTopSpeed = Utils.findRequiredViewAsType(source, R.id.relative_top_speed, "field 'RelativeTopSpeed'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryUserAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields means a second unbind call fails at the check above
    // rather than nulling the fields again.
    this.target = null;

    target.tvAddress = null;
    target.ivIcon = null;
    target.tvTime = null;
    target.tvTopSpeed = null;
    target.mapView = null;
    target.RelativeTopSpeed = null;
  }
}
