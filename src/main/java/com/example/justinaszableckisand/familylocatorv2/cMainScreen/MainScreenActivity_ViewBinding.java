/*
 * Connects the fields of MainScreenActivity to views in its layout and later releases them. The
 * constructor looks up each view by resource id in a source view, casts it to the field's type,
 * and assigns it. Every lookup is required, so a missing id or wrong type throws when the binding
 * is built. unbind clears the stored activity and sets each bound field to null, so the activity
 * must not touch these views afterwards.
 */
package com.example.justinaszableckisand.familylocatorv2.cMainScreen;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.justinaszableckisand.familylocatorv2.R;
import com.google.android.material.navigation.NavigationView;

import eo.view.batterymeter.BatteryMeterView;

/**
 * Keeps the activity it bound until unbind is called; a null target means the bindings have
 * already been cleared.
 */
public class MainScreenActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; unbind uses it to detect a second call.
   */
  private MainScreenActivity target;

  /**
   * Uses the window's decor view as the root to search, so every id below must be somewhere in the
   * activity's whole window hierarchy.
   */
  @UiThread
  public MainScreenActivity_ViewBinding(MainScreenActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainScreenActivity_ViewBinding(MainScreenActivity target, View source) {
    this.target = target;

    // Each lookup finds the view by id under source and casts it to the given class. The quoted
    // field name appears in the error thrown when the view is missing or has a different type.
    target.mDrawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawer'", DrawerLayout.class);
    target.llNoNotificationsContainer = Utils.findRequiredViewAsType(source, R.id.llNoNotificationsContainer, "field 'llNoNotificationsContainer'", LinearLayout.class);
    // Two NavigationView fields are bound from separate ids, nvNotifications and nvMain, so
    // renaming either id in the layout requires changing the matching line here.
    target.nvNotifications = Utils.findRequiredViewAsType(source, R.id.nvNotifications, "field 'nvNotifications'", NavigationView.class);
    target.mNavigationView = Utils.findRequiredViewAsType(source, R.id.nvMain, "field 'mNavigationView'", NavigationView.class);
    target.ivNotificationsButton = Utils.findRequiredViewAsType(source, R.id.ivNotificationsButton, "field 'ivNotificationsButton'", ImageView.class);
    target.ivNotificationsExitButton = Utils.findRequiredViewAsType(source, R.id.ivNotificationsExitButton, "field 'ivNotificationsExitButton'", ImageView.class);
    target.ivFilter = Utils.findRequiredViewAsType(source, R.id.ivFilter, "field 'ivFilter'", ImageView.class);
    target.tvEventsTitle = Utils.findRequiredViewAsType(source, R.id.tvEventsTitle, "field 'tvEventsTitle'", TextView.class);
    target.pbUsersNotifications = Utils.findRequiredViewAsType(source, R.id.pbUsersNotifications, "field 'pbUsersNotifications'", ProgressBar.class);
    target.srlContainer = Utils.findRequiredViewAsType(source, R.id.srlContainer, "field 'srlContainer'", SwipeRefreshLayout.class);
    target.rcUsersNotifications = Utils.findRequiredViewAsType(source, R.id.rcUsersNotifications, "field 'rcUsersNotifications'", RecyclerView.class);
    target.ivNavigationButton = Utils.findRequiredViewAsType(source, R.id.ivNavigationButton, "field 'ivNavigationButton'", ImageView.class);
    // Several field names do not match their ids, such as mBottomSheet with fl_bottom_sheet,
    // mTitleText with tv_circle_name and mBatteryLevel with tv_user_battery. Search by id, not by
    // field name, when editing the layout.
    target.mBottomSheet = Utils.findRequiredViewAsType(source, R.id.fl_bottom_sheet, "field 'mBottomSheet'", FrameLayout.class);
    target.llBtnCheckIn = Utils.findRequiredViewAsType(source, R.id.llBtnCheckIn, "field 'llBtnCheckIn'", LinearLayout.class);
    target.llBtnEmergency = Utils.findRequiredViewAsType(source, R.id.llBtnEmergency, "field 'llBtnEmergency'", LinearLayout.class);
    target.llBtnMessages = Utils.findRequiredViewAsType(source, R.id.llBtnMessages, "field 'llBtnMessages'", LinearLayout.class);
    target.llBtnHistory = Utils.findRequiredViewAsType(source, R.id.llBtnHistory, "field 'llBtnHistory'", LinearLayout.class);
    target.llBtnPlaceAlert = Utils.findRequiredViewAsType(source, R.id.llBtnPlaceAlert, "field 'llBtnPlaceAlert'", LinearLayout.class);
    target.llBtnSpeedLimitAlert = Utils.findRequiredViewAsType(source, R.id.llBtnSpeedLimitAlert, "field 'llBtnSpeedLimitAlert'", LinearLayout.class);
    target.llBtnLowBatteryAlert = Utils.findRequiredViewAsType(source, R.id.llBtnLowBatteryAlert, "field 'llBtnLowBatteryAlert'", LinearLayout.class);
    target.llBtnStepChallenge = Utils.findRequiredViewAsType(source, R.id.llBtnStepChallenge, "field 'llBtnStepChallenge'", LinearLayout.class);
    target.llBtnSettings = Utils.findRequiredViewAsType(source, R.id.llBtnSettings, "field 'llBtnSettings'", LinearLayout.class);
    target.llBtnLocationFix = Utils.findRequiredViewAsType(source, R.id.llBtnLocationFix, "field 'llBtnLocationFix'", LinearLayout.class);
    target.llBtnHelp = Utils.findRequiredViewAsType(source, R.id.llBtnHelp, "field 'llBtnHelp'", LinearLayout.class);
    // The three CardView buttons must be declared as CardView in the layout; a plain view with the
    // same id fails the type check.
    target.cvBtnBuyPremium = Utils.findRequiredViewAsType(source, R.id.cvBtnBuyPremium, "field 'cvBtnBuyPremium'", CardView.class);
    target.cvBtnCreateNewCircle = Utils.findRequiredViewAsType(source, R.id.cvBtnCreateNewCircle, "field 'cvBtnCreateNewCircle'", CardView.class);
    target.cvBtnJoinCircle = Utils.findRequiredViewAsType(source, R.id.cvBtnJoinCircle, "field 'cvBtnJoinCircle'", CardView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.tv_circle_name, "field 'mTitleText'", TextView.class);
    target.mCircleRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcCircles, "field 'mCircleRecyclerView'", RecyclerView.class);
    target.mBatteryLevel = Utils.findRequiredViewAsType(source, R.id.tv_user_battery, "field 'mBatteryLevel'", TextView.class);
    // BatteryMeterView comes from an external library, so the view with id bmvBattery must be an
    // instance of that class.
    target.bmvBattery = Utils.findRequiredViewAsType(source, R.id.bmvBattery, "field 'bmvBattery'", BatteryMeterView.class);
    target.llUserBattery = Utils.findRequiredViewAsType(source, R.id.llUserBattery, "field 'llUserBattery'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainScreenActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The stored target is cleared before the fields, so the binding no longer holds the activity
    // even while the fields are being reset.
    this.target = null;

    // Every field bound in the constructor is reset here; a field added there must also be cleared
    // here, or the activity keeps holding that view.
    target.mDrawer = null;
    target.llNoNotificationsContainer = null;
    target.nvNotifications = null;
    target.mNavigationView = null;
    target.ivNotificationsButton = null;
    target.ivNotificationsExitButton = null;
    target.ivFilter = null;
    target.tvEventsTitle = null;
    target.pbUsersNotifications = null;
    target.srlContainer = null;
    target.rcUsersNotifications = null;
    target.ivNavigationButton = null;
    target.mBottomSheet = null;
    target.llBtnCheckIn = null;
    target.llBtnEmergency = null;
    target.llBtnMessages = null;
    target.llBtnHistory = null;
    target.llBtnPlaceAlert = null;
    target.llBtnSpeedLimitAlert = null;
    target.llBtnLowBatteryAlert = null;
    target.llBtnStepChallenge = null;
    target.llBtnSettings = null;
    target.llBtnLocationFix = null;
    target.llBtnHelp = null;
    target.cvBtnBuyPremium = null;
    target.cvBtnCreateNewCircle = null;
    target.cvBtnJoinCircle = null;
    target.mToolbar = null;
    target.mTitleText = null;
    target.mCircleRecyclerView = null;
    target.mBatteryLevel = null;
    target.bmvBattery = null;
    target.llUserBattery = null;
  }
}
