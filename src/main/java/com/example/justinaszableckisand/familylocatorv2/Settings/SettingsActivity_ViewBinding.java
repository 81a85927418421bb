/*
 * Binds SettingsActivity's six view fields to their layout views and clears them again on unbind.
 * The first constructor uses the window's decor view as the search root.
 */
package com.example.justinaszableckisand.familylocatorv2.Settings;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.justinaszableckisand.familylocatorv2.R;
import com.github.ramiz.nameinitialscircleimageview.NameInitialsCircleImageView;

public class SettingsActivity_ViewBinding implements Unbinder {
    private SettingsActivity target;

    @UiThread
    public SettingsActivity_ViewBinding(SettingsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has another type, so a
        // layout mismatch fails at bind time.
        target.rvSelections = Utils.findRequiredViewAsType(source, R.id.rvSelections, "field 'rvSelections'", RecyclerView.class);
        target.mEditPhoto = Utils.findRequiredViewAsType(source, R.id.llEditPhoto, "field 'mEditPhoto'", LinearLayout.class);
        target.mEtFirstName = Utils.findRequiredViewAsType(source, R.id.etFirstName, "field 'mEtFirstName'", EditText.class);
        target.mEtemail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'mEtemail'", EditText.class);
        target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.etMobile, "field 'mEtPhone'", EditText.class);
        target.mUserPhoto = Utils.findRequiredViewAsType(source, R.id.ivUserPhotoBig, "field 'mUserPhoto'", NameInitialsCircleImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingsActivity target = this.target;
        // A second unbind throws, because target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvSelections = null;
        target.mEditPhoto = null;
        target.mEtFirstName = null;
        target.mEtemail = null;
        target.mEtPhone = null;
        target.mUserPhoto = null;
    }
}
