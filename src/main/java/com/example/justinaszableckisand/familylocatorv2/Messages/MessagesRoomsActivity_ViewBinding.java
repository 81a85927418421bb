/*
 * Connects the @BindView fields of MessagesRoomsActivity to its layout for ButterKnife: the
 * constructor looks up each view by id under a root view and assigns it, and unbind clears them
 * again. ButterKnife.bind in onCreate creates this binding, so the fields can be used only after
 * setContentView.
 */
package com.example.justinaszableckisand.familylocatorv2.Messages;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.justinaszableckisand.familylocatorv2.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class MessagesRoomsActivity_ViewBinding implements Unbinder {
  private MessagesRoomsActivity target;

  @UiThread
  public MessagesRoomsActivity_ViewBinding(MessagesRoomsActivity target) {
    // With no root given, views are searched in the window's decor view, which contains the layout
    // set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessagesRoomsActivity_ViewBinding(MessagesRoomsActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted field name goes into that message.
    target.ivExit = Utils.findRequiredViewAsType(source, R.id.ivExit, "field 'ivExit'", ImageView.class);
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.ivAdd, "field 'ivAdd'", ImageView.class);
    target.tvSaveButton = Utils.findRequiredViewAsType(source, R.id.tvSaveButton, "field 'tvSaveButton'", TextView.class);
    target.tvAppBarTitle = Utils.findRequiredViewAsType(source, R.id.tvAppBarTitle, "field 'tvAppBarTitle'", TextView.class);
    target.rcChatRooms = Utils.findRequiredViewAsType(source, R.id.rcChatRooms, "field 'rcChatRooms'", RecyclerView.class);
    target.fabBtnAdd = Utils.findRequiredViewAsType(source, R.id.fabBtnAdd, "field 'fabBtnAdd'", FloatingActionButton.class);
    target.flLayoutPlaceholder = Utils.findRequiredViewAsType(source, R.id.flLayoutPlaceholder, "field 'flLayoutPlaceholder'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessagesRoomsActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivExit = null;
    target.ivAdd = null;
    target.tvSaveButton = null;
    target.tvAppBarTitle = null;
    target.rcChatRooms = null;
    target.fabBtnAdd = null;
    target.flLayoutPlaceholder = null;
  }
}
