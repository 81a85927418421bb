/*
 * Connects HistoryListFragment's annotated view fields to an inflated hierarchy and releases them
 * again. The constructor looks up each id in source and stores the typed view in the matching
 * fragment field; unbind then nulls every one of those fields. The two must be paired: bind once
 * when the view is created and unbind once when it is torn down.
 */
package com.example.justinaszableckisand.familylocatorv2.History.HistoryUserDetail.HistoryList;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.justinaszableckisand.familylocatorv2.R;
import com.github.ramiz.nameinitialscircleimageview.NameInitialsCircleImageView;

public class HistoryListFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses it to detect a second call.
   */
  private HistoryListFragment target;

  /**
   * findRequiredViewAsType throws when an id is missing or holds the wrong view type, naming the
   * field in its message, so a layout mismatch fails here at bind time instead of on first use.
   */
  @UiThread public HistoryListFragment_ViewBinding(HistoryListFragment target, View source) {
    this.target = target;

    // Every id below must exist in the layout the fragment inflates, fragment_history_list.
    target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.nested_scroll_view, "field 'mNestedScrollView'", NestedScrollView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rc_users, "field 'mRecyclerView'", RecyclerView.class);
    target.topHeader = Utils.findRequiredViewAsType(source, R.id.linearLayout11, "field 'topHeader'", LinearLayout.class);
    target.endOfHistoryLinearLayout = Utils.findRequiredViewAsType(source, R.id.ll_main_layout, "field 'endOfHistoryLinearLayout'", LinearLayout.class);
    target.userInfo = Utils.findRequiredViewAsType(source, R.id.linearLayout12, "field 'userInfo'", LinearLayout.class);
    target.userAddress = Utils.findRequiredViewAsType(source, R.id.tv_user_address, "field 'userAddress'", TextView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'userName'", TextView.class);
    target.directionButton = Utils.findRequiredViewAsType(source, R.id.cvDirectionButton, "field 'directionButton'", CardView.class);
    target.cvStreetView = Utils.findRequiredViewAsType(source, R.id.cvStreetView, "field 'cvStreetView'", CardView.class);
    target.phoneButton = Utils.findRequiredViewAsType(source, R.id.ivUserPhone, "field 'phoneButton'", CardView.class);
    target.chatMessage = Utils.findRequiredViewAsType(source, R.id.ivUserMessage, "field 'chatMessage'", CardView.class);
    target.userPicture = Utils.findRequiredViewAsType(source, R.id.nic_use_image, "field 'userPicture'", NameInitialsCircleImageView.class);
    target.dayDateLayout = Utils.findRequiredViewAsType(source, R.id.linearLayoutDayDate, "field 'dayDateLayout'", LinearLayout.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.text_view_date, "field 'tvDate'", TextView.class);
    target.recyclerConstraintLayout = Utils.findRequiredViewAsType(source, R.id.constraintRecyclerView, "field 'recyclerConstraintLayout'", ConstraintLayout.class);
    target.premiumLayout = Utils.findRequiredViewAsType(source, R.id.premiumLayout, "field 'premiumLayout'", LinearLayout.class);
    target.learnMore = Utils.findRequiredViewAsType(source, R.id.tvLearnMore, "field 'learnMore'", TextView.class);
    target.startFreeTrial = Utils.findRequiredViewAsType(source, R.id.tvStartFreeTrial, "field 'startFreeTrial'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
  }

  /**
   * Call at most once. Afterwards every bound field is null, so fragment methods that touch these
   * views must not run.
   */
  @Override @CallSuper public void unbind() {
    HistoryListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a repeated call fails at the check above instead of
    // clearing twice.
    this.target = null;

    target.mNestedScrollView = null;
    target.mRecyclerView = null;
    target.topHeader = null;
    target.endOfHistoryLinearLayout = null;
    target.userInfo = null;
    target.userAddress = null;
    target.userName = null;
    target.directionButton = null;
    target.cvStreetView = null;
    target.phoneButton = null;
    target.chatMessage = null;
    target.userPicture = null;
    target.dayDateLayout = null;
    target.tvDate = null;
    target.recyclerConstraintLayout = null;
    target.premiumLayout = null;
    target.learnMore = null;
    target.startFreeTrial = null;
    target.mProgressBar = null;
  }
}
