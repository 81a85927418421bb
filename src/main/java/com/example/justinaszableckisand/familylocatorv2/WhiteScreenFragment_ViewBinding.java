/*
 * Connects the annotated view fields of WhiteScreenFragment to views in its inflated layout and
 * clears them again later. The constructor looks up each view by id and casts it to the field's
 * type; unbind sets the same fields to null and may run only once.
 */
package com.example.justinaszableckisand.familylocatorv2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.skyfishjy.library.RippleBackground;

public class WhiteScreenFragment_ViewBinding implements Unbinder {
  private WhiteScreenFragment target;

  @UiThread
  public WhiteScreenFragment_ViewBinding(WhiteScreenFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the id is missing from the
    // layout or the view has a different type.
    target.rbIconRipple = Utils.findRequiredViewAsType(source, R.id.rbIconRipple, "field 'rbIconRipple'", RippleBackground.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    target.tvViewTitle = Utils.findRequiredViewAsType(source, R.id.tvViewTitle, "field 'tvViewTitle'", TextView.class);
    target.tvViewSubtitle = Utils.findRequiredViewAsType(source, R.id.tvViewSubtitle, "field 'tvViewSubtitle'", TextView.class);
    target.cvBtn = Utils.findRequiredViewAsType(source, R.id.cvBtn, "field 'cvBtn'", CardView.class);
    target.tvButtonText = Utils.findRequiredViewAsType(source, R.id.tvButtonText, "field 'tvButtonText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WhiteScreenFragment target = this.target;
    // A second unbind fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbIconRipple = null;
    target.ivIcon = null;
    target.tvViewTitle = null;
    target.tvViewSubtitle = null;
    target.cvBtn = null;
    target.tvButtonText = null;
  }
}
