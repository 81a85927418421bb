/*
 * Paired callbacks for marking and deselecting a User's photo; implementers keep any resulting
 * selection.
 */
package com.example.justinaszableckisand.familylocatorv2

import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User

interface OnUserPhotoSelected {

    fun onUserPhotoMarked(user: User)

    fun onUserPhotoDeselect(user: User)
}
