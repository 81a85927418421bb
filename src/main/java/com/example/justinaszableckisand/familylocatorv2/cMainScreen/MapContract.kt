/*
 * Declares the contract for the map screen. The presenter loads circle users and places and sends
 * the device location with a battery level. The view places markers for all users, moves a single
 * marker when a socket update arrives, and draws places.
 */
package com.example.justinaszableckisand.familylocatorv2.cMainScreen

import android.location.Location

import com.example.justinaszableckisand.familylocatorv2.aaBase.BasePresenter
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseView
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place.Place
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User
import com.example.justinaszableckisand.familylocatorv2.rSockets.UserLocationUpdated

interface MapContract {

    interface View : BaseView<MapContract.Presenter> {
        fun setUsersList(users: List<User>)
        fun setPlace(places: Place)
        /**
         * Updates one user from a socket push, while prepareUsersMarkers rebuilds from a full
         * list.
         */
        fun updateUserMarker(userLocationUpdated: UserLocationUpdated)
        fun prepareUsersMarkers(users: List<User>)
        fun preparePlaces(places : Place)
    }

    interface Presenter : BasePresenter {
        /**
         * Unlike the main screen's version, it takes no circle id, so the circle must be known to
         * the presenter.
         */
        fun getCircleUsers(apiKey: String)
        /**
         * Here the circle id is a String, while MainScreenContract uses an Int.
         */
        fun getCirclePlaces(circleId: String, apiKey: String)
        /**
         * Takes no API key, unlike the other calls here.
         */
        fun sendLocationToServer(location : Location, batteryLevel : Int)
        fun updateLocationPermission(apiKey: String, status: Int)
    }
}
