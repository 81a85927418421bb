/*
 * Callback that receives the user whose share-location action was tapped.
 */
package com.example.justinaszableckisand.familylocatorv2;

import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;

public interface OnAskToShareLocationClick {
    void onShareLocationClick(User user);
}
