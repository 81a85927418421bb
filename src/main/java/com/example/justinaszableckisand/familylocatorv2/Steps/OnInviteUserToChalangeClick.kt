package com.example.justinaszableckisand.familylocatorv2.Steps

import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User

/*
 * Interface to inform about the user that has been clicked and to invite user to steps
 * challenge
 */

interface OnInviteUserToChalangeClick {

    /**
     * Called with the list entry whose message icon was tapped in the no-permission row.
     */
    fun onInviteClick(user: User)
}
