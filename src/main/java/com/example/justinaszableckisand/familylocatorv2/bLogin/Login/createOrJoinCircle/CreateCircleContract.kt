/*
 * Pairs the create-circle screen with its presenter. The presenter holds the signed-in user's
 * login response, creates a circle from a name, and then asks the view either to open the next
 * screen with the created circle or to show a toast.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.createOrJoinCircle

import com.example.justinaszableckisand.familylocatorv2.aaBase.BasePresenter
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseView
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Circle.CreateCircleResponse
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.UserLoginResponse

interface CreateCircleContract {

    interface View : BaseView<Presenter> {

        /**
         * Gets both an int that selects the screen type and the server's response for the created
         * circle.
         */
        fun loadSecondActivity(activityType: Int, circleData: CreateCircleResponse)

        fun showToasty(toastyType: String, toastyMessage: String)
    }

    interface Presenter : BasePresenter {

        fun createCircle(name: String)

        /**
         * Gives the presenter the login result so it does not need to fetch it again.
         */
        fun setUserLoginResponse(userLoginResponse: UserLoginResponse)
    }
}
