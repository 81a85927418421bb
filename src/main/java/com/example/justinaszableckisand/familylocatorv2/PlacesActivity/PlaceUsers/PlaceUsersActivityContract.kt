/*
 * Connects the place users screen to its presenter. getAllUsers loads a circle's members and
 * getInOutUsers loads one place's in/out users, and PlaceUsersActivityPrsenter passes each
 * successful result to setupUsersList or setupInOuts.
 */
package com.example.justinaszableckisand.familylocatorv2.PlacesActivity.PlaceUsers

import com.example.justinaszableckisand.familylocatorv2.aaBase.BasePresenter
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseView
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place.InOutUsers
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.CircleUsers

/**
 * Interface class for PlaceUsersActivity / PlaceUsersActivityPrsenter
 *
 * Includes [View] and [Presenter]
 */
interface PlaceUsersActivityContract {
    interface View : BaseView<Presenter>{
        fun setupUsersList(circleUsers: CircleUsers)
        fun setupInOuts(inOutUsers: InOutUsers)
    }

    interface Presenter : BasePresenter{
        fun getAllUsers(circleId: Int, apiKey: String)
        /**
         * The argument order here is apiKey then placeId, the reverse of getAllUsers.
         */
        fun getInOutUsers(apiKey: String, placeId: Int)
    }
}
