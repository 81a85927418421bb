/*
 * Connects IntroductionActivity's view fields to the views of its layout and later clears them.
 * The constructor looks up each id in the source view, checks its type and assigns it to the
 * matching field. unbind nulls those fields and the stored target.
 */
package com.example.justinaszableckisand.familylocatorv2.aIntroduction;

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

public class IntroductionActivity_ViewBinding implements Unbinder {
  private IntroductionActivity target;

  @UiThread
  public IntroductionActivity_ViewBinding(IntroductionActivity target) {
    // When no root is given, the window's decor view is searched, so setContentView must already
    // have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IntroductionActivity_ViewBinding(IntroductionActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the quoted field when the id is
    // missing or the view has a different type.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
    target.mPageIndicatorView = Utils.findRequiredViewAsType(source, R.id.pageIndicator, "field 'mPageIndicatorView'", PageIndicatorView.class);
    target.mCard = Utils.findRequiredViewAsType(source, R.id.cvNote, "field 'mCard'", CardView.class);
    target.cvLoginButton = Utils.findRequiredViewAsType(source, R.id.cv_bt_login, "field 'cvLoginButton'", CardView.class);
    target.cvTitle = Utils.findRequiredViewAsType(source, R.id.cv_tv_title, "field 'cvTitle'", TextView.class);
    target.cvSubtitle = Utils.findRequiredViewAsType(source, R.id.cv_tv_subtitle, "field 'cvSubtitle'", TextView.class);
    target.tvIntro = Utils.findRequiredViewAsType(source, R.id.tv_intro_title, "field 'tvIntro'", TextView.class);
    target.tvSignUp = Utils.findRequiredViewAsType(source, R.id.tv_sign_up, "field 'tvSignUp'", TextView.class);
    target.cvIcon = Utils.findRequiredViewAsType(source, R.id.cv_iv_icon, "field 'cvIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntroductionActivity target = this.target;
    // A second unbind throws, because target is cleared just below on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mPageIndicatorView = null;
    target.mCard = null;
    target.cvLoginButton = null;
    target.cvTitle = null;
    target.cvSubtitle = null;
    target.tvIntro = null;
    target.tvSignUp = null;
    target.cvIcon = null;
  }
}
