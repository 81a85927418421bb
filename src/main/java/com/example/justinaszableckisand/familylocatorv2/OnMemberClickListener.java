/*
 * Callback for a tapped member, giving the User, its image view and its list position.
 */
package com.example.justinaszableckisand.familylocatorv2;

import android.view.View;

import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;

public interface OnMemberClickListener {
    void onSelectedMemberClick(User user, View imageView, int position);
}
