/*
 * Declares the view and presenter for location sharing in a circle. The presenter fetches a
 * circle's users by API key and circle id, and sends a sharing status. The view receives the
 * resulting CircleUsers to set up the user and the list, and can show a toast message.
 */
package com.example.justinaszableckisand.familylocatorv2.LocationSharing

import com.example.justinaszableckisand.familylocatorv2.aaBase.BasePresenter
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseView
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.CircleUsers
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User

interface LocationSharingContract {

    interface View : BaseView<Presenter> {
        fun initRecyclerView(circleUsers:CircleUsers)
        fun initUser(circleUsers:CircleUsers)
        fun setCircleUsers(circleUsers:CircleUsers)
        fun showToasty(message:String?)
    }

    interface Presenter : BasePresenter {
        fun getCircleInfo(apiKey: String, currentCircleId: Int)
        fun setUserLocationPermission(apiKey: String, status: Boolean)
        /**
         * In LocationSharingPresenter the circle id is read from mCircleUsers, and user is not
         * sent.
         */
        fun enableShareLocation(apiKey: String, user: User, mCircleUsers: CircleUsers, status: Int)
    }
}
