/*
 * Both callbacks carry the notify-in and notify-out states together with the UserInOut, so the
 * handler sees the full pair whichever switch changed.
 */
package com.example.justinaszableckisand.familylocatorv2

import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.UserInOut

interface OnPlaceSwitchesChanges {

    fun onGetNotifyInSwitchChange(notifyInStatus: Boolean, notifyOutStatus: Boolean, userInfo: UserInOut)

    fun onGetNotifyOutSwitchChange(notifyInStatus: Boolean, notifyOutStatus: Boolean, userInfo: UserInOut)
}
