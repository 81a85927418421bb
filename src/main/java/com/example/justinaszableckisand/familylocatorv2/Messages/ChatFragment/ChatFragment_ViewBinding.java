/*
 * ButterKnife binding for ChatFragment: the constructor looks up five required views in the
 * inflated layout and assigns them to the fragment's fields, and unbind sets those fields back to
 * null.
 */
package com.example.justinaszableckisand.familylocatorv2.Messages.ChatFragment;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.justinaszableckisand.familylocatorv2.R;

public class ChatFragment_ViewBinding implements Unbinder {
  private ChatFragment target;

  @UiThread
  public ChatFragment_ViewBinding(ChatFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field when the view id is absent
    // from the layout or the view has another type.
    target.flMessagesContainer = Utils.findRequiredViewAsType(source, R.id.flMessagesContainer, "field 'flMessagesContainer'", FrameLayout.class);
    target.ivSendButton = Utils.findRequiredViewAsType(source, R.id.ivSendButton, "field 'ivSendButton'", ImageView.class);
    target.etMessage = Utils.findRequiredViewAsType(source, R.id.etMessage, "field 'etMessage'", EditText.class);
    target.rcMessages = Utils.findRequiredViewAsType(source, R.id.rcMessages, "field 'rcMessages'", RecyclerView.class);
    target.pbMessagesLoader = Utils.findRequiredViewAsType(source, R.id.pbMessagesLoader, "field 'pbMessagesLoader'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatFragment target = this.target;
    // Clearing target on the first call makes a second unbind throw instead of nulling the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flMessagesContainer = null;
    target.ivSendButton = null;
    target.etMessage = null;
    target.rcMessages = null;
    target.pbMessagesLoader = null;
  }
}
