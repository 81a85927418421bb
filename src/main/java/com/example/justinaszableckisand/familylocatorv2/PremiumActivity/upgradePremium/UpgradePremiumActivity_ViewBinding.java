/*
 * Connects UpgradePremiumActivity's six view fields to the views with matching ids, and clears
 * them again on unbind. The one-argument constructor searches the activity's whole window.
 * findRequiredViewAsType throws if an id is missing or a view has another type, so the layout and
 * these fields must agree.
 */
package com.example.justinaszableckisand.familylocatorv2.PremiumActivity.upgradePremium;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.justinaszableckisand.familylocatorv2.R;
import com.rd.PageIndicatorView;

public class UpgradePremiumActivity_ViewBinding implements Unbinder {
  private UpgradePremiumActivity target;

  @UiThread
  public UpgradePremiumActivity_ViewBinding(UpgradePremiumActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpgradePremiumActivity_ViewBinding(UpgradePremiumActivity target, View source) {
    this.target = target;

    target.ivExit = Utils.findRequiredViewAsType(source, R.id.ivExit, "field 'ivExit'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.pageIndicator = Utils.findRequiredViewAsType(source, R.id.pageIndicator, "field 'pageIndicator'", PageIndicatorView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
    target.cvBtnUpgrade = Utils.findRequiredViewAsType(source, R.id.cvBtnUpgrade, "field 'cvBtnUpgrade'", CardView.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpgradePremiumActivity target = this.target;
    // unbind works only once: the target is cleared first, so a second call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.ivExit = null;
    target.tvTitle = null;
    target.pageIndicator = null;
    target.mViewPager = null;
    target.cvBtnUpgrade = null;
    target.btnCancel = null;
  }
}
