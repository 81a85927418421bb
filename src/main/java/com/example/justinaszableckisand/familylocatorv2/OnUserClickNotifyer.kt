/*
 * Callback that passes the clicked User to whoever implements it.
 */
package com.example.justinaszableckisand.familylocatorv2

import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User

interface OnUserClickNotifyer {

    fun onUserClickedNotifyer(user: User)
}
