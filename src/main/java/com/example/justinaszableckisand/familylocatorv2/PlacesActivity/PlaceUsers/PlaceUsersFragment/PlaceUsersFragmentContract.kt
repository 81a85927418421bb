/*
 * Declares the roles for the place-users screen: the presenter sends create, edit and delete
 * requests with an api key and ids, and the view refreshes when they return.
 */
package com.example.justinaszableckisand.familylocatorv2.PlacesActivity.PlaceUsers.PlaceUsersFragment

import com.example.justinaszableckisand.familylocatorv2.aaBase.BasePresenter
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseView
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place.UserPlaceCreatedResponse

interface PlaceUsersFragmentContract {
    interface Presenter : BasePresenter {
        fun createInOut(apiKey: String, trackedUid: Int, placeId: Int, circleId: Int, notifyIn: Int, notifyOut: Int)
        fun editInOut(apiKey: String, id: Int, notifyIn: Int, notifyOut: Int)
        fun deletePlace(apiKey: String, placeId: Int)
    }

    interface View : BaseView<Presenter> {
        fun updateInfo()
        fun updateViewAfterDelete()
        /**
         * Receives the record parsed from the server's reply to createInOut.
         */
        fun updateUserInfo(userPlaceCreatedResponse: UserPlaceCreatedResponse)
    }
}
