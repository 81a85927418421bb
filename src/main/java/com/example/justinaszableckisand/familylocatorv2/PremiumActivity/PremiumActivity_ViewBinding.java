/*
 * Connects a PremiumActivity to the views of its layout for ButterKnife: a constructor looks up
 * each view by its R.id, casts it to the field's type and assigns it to the activity's field.
 * unbind() reverses this by clearing the same fields. The binding must be built after the
 * activity's content view is set, and unbind() may run only once per binding.
 */
package com.example.justinaszableckisand.familylocatorv2.PremiumActivity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.justinaszableckisand.familylocatorv2.R;
import com.rd.PageIndicatorView;

public class PremiumActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; set to null by unbind(), which is how a second unbind() call
   * is detected.
   */
  private PremiumActivity target;

  /**
   * Uses the window's decor view as the search root, so every id is looked up across the whole
   * window; calling this before the content view is set means the required views are missing and
   * the lookup throws.
   */
  @UiThread
  public PremiumActivity_ViewBinding(PremiumActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Takes an explicit root view, so lookups are limited to the views under source rather than the
   * whole window.
   */
  @UiThread
  public PremiumActivity_ViewBinding(PremiumActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another class throws at once, with the
    // quoted field description in the error message, instead of leaving the field null.
    target.ivExit = Utils.findRequiredViewAsType(source, R.id.ivExit, "field 'ivExit'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.pageIndicator = Utils.findRequiredViewAsType(source, R.id.pageIndicator, "field 'pageIndicator'", PageIndicatorView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
    target.cvBtnStartFreeTrail = Utils.findRequiredViewAsType(source, R.id.cvBtnStartFreeTrail, "field 'cvBtnStartFreeTrail'", CardView.class);
    target.tvDelcine = Utils.findRequiredViewAsType(source, R.id.tvDelcine, "field 'tvDelcine'", TextView.class);
    target.tvTermsBtn = Utils.findRequiredViewAsType(source, R.id.tvTermsBtn, "field 'tvTermsBtn'", TextView.class);
    target.tvPrivacyPolicyBtn = Utils.findRequiredViewAsType(source, R.id.tvPrivacyPolicyBtn, "field 'tvPrivacyPolicyBtn'", TextView.class);
    target.flOneYearCard = Utils.findRequiredViewAsType(source, R.id.flOneYearCard, "field 'flOneYearCard'", FrameLayout.class);
    target.flSixMonthsCard = Utils.findRequiredViewAsType(source, R.id.flSixMonthsCard, "field 'flSixMonthsCard'", FrameLayout.class);
    target.flOneMonthCard = Utils.findRequiredViewAsType(source, R.id.flOneMonthCard, "field 'flOneMonthCard'", FrameLayout.class);
    target.cvOneYearCardAdvice = Utils.findRequiredViewAsType(source, R.id.cvOneYearCardAdvice, "field 'cvOneYearCardAdvice'", CardView.class);
    target.cvSixMonthsCardAdvice = Utils.findRequiredViewAsType(source, R.id.cvSixMonthsCardAdvice, "field 'cvSixMonthsCardAdvice'", CardView.class);
    target.cvOneYearMainBorderCard = Utils.findRequiredViewAsType(source, R.id.cvOneYearMainBorderCard, "field 'cvOneYearMainBorderCard'", CardView.class);
    target.cvSixMonthsMainBorderCard = Utils.findRequiredViewAsType(source, R.id.cvSixMonthsMainBorderCard, "field 'cvSixMonthsMainBorderCard'", CardView.class);
    target.cvOneMonthMainBorderCard = Utils.findRequiredViewAsType(source, R.id.cvOneMonthMainBorderCard, "field 'cvOneMonthMainBorderCard'", CardView.class);
    target.rbOneYear = Utils.findRequiredViewAsType(source, R.id.rbOneYear, "field 'rbOneYear'", RadioButton.class);
    target.rbSixMonths = Utils.findRequiredViewAsType(source, R.id.rbSixMonths, "field 'rbSixMonths'", RadioButton.class);
    target.rbOneMonth = Utils.findRequiredViewAsType(source, R.id.rbOneMonth, "field 'rbOneMonth'", RadioButton.class);
    target.tvOneYearPrice = Utils.findRequiredViewAsType(source, R.id.tvOneYearPrice, "field 'tvOneYearPrice'", TextView.class);
    target.tvSixMonthsPrice = Utils.findRequiredViewAsType(source, R.id.tvSixMonthsPrice, "field 'tvSixMonthsPrice'", TextView.class);
    target.tvOneMonthPrice = Utils.findRequiredViewAsType(source, R.id.tvOneMonthPrice, "field 'tvOneMonthPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PremiumActivity target = this.target;
    // A second unbind() on the same binding throws here, because the first call has already nulled
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding itself drops the activity even though the local
    // copy is still used below.
    this.target = null;

    target.ivExit = null;
    target.tvTitle = null;
    target.pageIndicator = null;
    target.mViewPager = null;
    target.cvBtnStartFreeTrail = null;
    target.tvDelcine = null;
    target.tvTermsBtn = null;
    target.tvPrivacyPolicyBtn = null;
    target.flOneYearCard = null;
    target.flSixMonthsCard = null;
    target.flOneMonthCard = null;
    target.cvOneYearCardAdvice = null;
    target.cvSixMonthsCardAdvice = null;
    target.cvOneYearMainBorderCard = null;
    target.cvSixMonthsMainBorderCard = null;
    target.cvOneMonthMainBorderCard = null;
    target.rbOneYear = null;
    target.rbSixMonths = null;
    target.rbOneMonth = null;
    target.tvOneYearPrice = null;
    target.tvSixMonthsPrice = null;
    target.tvOneMonthPrice = null;
  }
}
