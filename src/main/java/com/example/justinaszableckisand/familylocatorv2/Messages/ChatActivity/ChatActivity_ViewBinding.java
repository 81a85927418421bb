/*
 * Binds the seven views of ChatActivity by their layout ids onto its fields and clears them again
 * on unbind. findRequiredViewAsType looks each id up under the given root view and casts it to the
 * stated type, so a missing view or a wrong type fails at bind time rather than later.
 */
package com.example.justinaszableckisand.familylocatorv2.Messages.ChatActivity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.justinaszableckisand.familylocatorv2.R;

public class ChatActivity_ViewBinding implements Unbinder {
  private ChatActivity target;

  @UiThread
  public ChatActivity_ViewBinding(ChatActivity target) {
    // The one-argument form binds against the activity window's decor view, the root of its whole
    // view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatActivity_ViewBinding(ChatActivity target, View source) {
    this.target = target;

    target.ivExit = Utils.findRequiredViewAsType(source, R.id.ivExit, "field 'ivExit'", ImageView.class);
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.ivAdd, "field 'ivAdd'", ImageView.class);
    target.tvSaveButton = Utils.findRequiredViewAsType(source, R.id.tvSaveButton, "field 'tvSaveButton'", TextView.class);
    target.tvAppBarTitle = Utils.findRequiredViewAsType(source, R.id.tvAppBarTitle, "field 'tvAppBarTitle'", TextView.class);
    target.rcUsersContainer = Utils.findRequiredViewAsType(source, R.id.rcUsersContainer, "field 'rcUsersContainer'", CardView.class);
    target.rcUsers = Utils.findRequiredViewAsType(source, R.id.rcUsers, "field 'rcUsers'", RecyclerView.class);
    target.flLayoutPlaceholder = Utils.findRequiredViewAsType(source, R.id.flLayoutPlaceholder, "field 'flLayoutPlaceholder'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatActivity target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.ivExit = null;
    target.ivAdd = null;
    target.tvSaveButton = null;
    target.tvAppBarTitle = null;
    target.rcUsersContainer = null;
    target.rcUsers = null;
    target.flLayoutPlaceholder = null;
  }
}
