/*
 * Connects each view field of a chat message ViewHolder to its child view by resource id, and sets
 * those fields back to null on unbind. The constructor must run first, and unbind works only once,
 * because it clears the stored holder and a second call finds it empty.
 */
package com.example.justinaszableckisand.familylocatorv2.zUtils;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.justinaszableckisand.familylocatorv2.R;

public class ChatMessagesAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled in; unbind sets it to null so that a repeated unbind can be
   * detected.
   */
  private ChatMessagesAdapter.ViewHolder target;

  @UiThread
  public ChatMessagesAdapter$ViewHolder_ViewBinding(ChatMessagesAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup finds the view with the given id inside source and casts it to the given class.
    // The quoted field text is used only in the error raised when the view is missing or has
    // another type.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.rlMessageBubbleContainer = Utils.findRequiredViewAsType(source, R.id.rlMessageBubbleContainer, "field 'rlMessageBubbleContainer'", RelativeLayout.class);
    target.llTheyMessage = Utils.findRequiredViewAsType(source, R.id.llTheyMessage, "field 'llTheyMessage'", LinearLayout.class);
    target.llMyMessage = Utils.findRequiredViewAsType(source, R.id.llMyMessage, "field 'llMyMessage'", LinearLayout.class);
    target.tvTheyName = Utils.findRequiredViewAsType(source, R.id.tvTheyName, "field 'tvTheyName'", TextView.class);
    target.tvTheyMessage = Utils.findRequiredViewAsType(source, R.id.tvTheyMessage, "field 'tvTheyMessage'", TextView.class);
    target.tvMyMessage = Utils.findRequiredViewAsType(source, R.id.tvMyMessage, "field 'tvMyMessage'", TextView.class);
    target.tvUpdatedAtThey = Utils.findRequiredViewAsType(source, R.id.tvUpdatedAtThey, "field 'tvUpdatedAtThey'", TextView.class);
    target.tvUpdatedAtMy = Utils.findRequiredViewAsType(source, R.id.tvUpdatedAtMy, "field 'tvUpdatedAtMy'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatMessagesAdapter.ViewHolder target = this.target;
    // A second call fails here because the first call already cleared the stored holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every view reference lets the row's views be released even if the holder object is
    // still referenced.
    target.tvTime = null;
    target.rlMessageBubbleContainer = null;
    target.llTheyMessage = null;
    target.llMyMessage = null;
    target.tvTheyName = null;
    target.tvTheyMessage = null;
    target.tvMyMessage = null;
    target.tvUpdatedAtThey = null;
    target.tvUpdatedAtMy = null;
  }
}
