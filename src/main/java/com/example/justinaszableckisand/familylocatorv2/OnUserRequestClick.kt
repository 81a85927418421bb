/*
 * Passes a User along with an Int request type whose meaning the caller defines.
 */
package com.example.justinaszableckisand.familylocatorv2

import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User

interface OnUserRequestClick {

    fun onRequestClick(requestType: Int, user: User)
}
