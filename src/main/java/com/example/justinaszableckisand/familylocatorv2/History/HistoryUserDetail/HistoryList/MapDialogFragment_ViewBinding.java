/*
 * Binds the back text view of MapDialogFragment from its inflated layout and clears that reference
 * again on unbind.
 */
package com.example.justinaszableckisand.familylocatorv2.History.HistoryUserDetail.HistoryList;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.justinaszableckisand.familylocatorv2.R;

public class MapDialogFragment_ViewBinding implements Unbinder {
  private MapDialogFragment target;

  @UiThread
  public MapDialogFragment_ViewBinding(MapDialogFragment target, View source) {
    this.target = target;

    // Throws if the layout has no tv_back view or if that view is not a TextView.
    target.backTextView = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'backTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MapDialogFragment target = this.target;
    // unbind may run only once; a second call throws because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backTextView = null;
  }
}
