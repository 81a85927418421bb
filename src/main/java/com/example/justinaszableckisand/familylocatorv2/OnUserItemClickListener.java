/*
 * Callback for a tapped user item, giving the view, its position and the User.
 */
package com.example.justinaszableckisand.familylocatorv2;

import android.view.View;

import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;

public interface OnUserItemClickListener {
    void onItemClick(View view,int position,User user);
}
