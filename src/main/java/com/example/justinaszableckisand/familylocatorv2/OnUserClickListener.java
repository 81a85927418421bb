/*
 * Callback that receives the User of a tapped member, with no view or position.
 */
package com.example.justinaszableckisand.familylocatorv2;

import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;

public interface OnUserClickListener {
    void onSelectedMemberClick(User user);
}
