/*
 * Declares the contract for the main screen. Most presenter methods take an API key, run their
 * work without returning a value, and send results back through the view's setters and update
 * callbacks. The presenter also manages the socket connection, and the view is told about socket
 * status and about single-user location pushes. History, notifications with paging, alarm calls
 * and the location-permission status all pass through this pair.
 */
package com.example.justinaszableckisand.familylocatorv2.cMainScreen

import android.location.Location

import com.example.justinaszableckisand.familylocatorv2.aaBase.BasePresenter
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseView
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.CircleResponse
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.History.History
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.History.HistoryUser
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Notifications.NotificationData
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Notifications.NotificationsDataFromResponse
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place.Place
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.CircleUsersData
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User
import com.example.justinaszableckisand.familylocatorv2.rSockets.UserLocationUpdated

interface MainScreenContract {

    /**
     * Built on BaseView typed with this Presenter, which gives the view setPresenter and onError
     * as other presenters use them.
     */
    interface View : BaseView<MainScreenContract.Presenter> {
        fun setCircleTitle(circleTitle: String)
        fun showResponse(circleResponse: CircleResponse)
        fun setUsers(users: List<User>)
        fun setSubscribed(circleData: CircleUsersData)
        fun setPlaces(places: Place)
        fun setCircleId(newCircleId: Int)
        fun updateNotificationsView(notificationsDataResponse: NotificationsDataFromResponse)
        /**
         * Gets the whole circles response rather than a single circle, so the view itself chooses
         * the selection.
         */
        fun prepareAndHandleCircleSelect(circleResponse: CircleResponse)
        fun forceUserToJoinOrCreateCircle()
        /**
         * Needs the history together with the history user and the user, and the presenter must
         * supply all three at once.
         */
        fun showHistoryFragments(history: History, historyUser: HistoryUser, user: User)
        fun showHistoryBackButton()
        fun updateAfterSecondPage(notificationsDataResponse: NotificationsDataFromResponse)
        fun updateSocketsStatus(status: Boolean)
        /**
         * Gets one socket location update at a time instead of the whole user list.
         */
        fun updateUser(userLocationUpdate: UserLocationUpdated)
        fun prepareFragmentsData(circleId: Int, apiKey: String)
        fun cancelIfAllarmCantFire()
        fun notifyUserFinishTaskAlarm(status: Int, type : String)
    }

    /**
     * Lifecycle entry points come from BasePresenter, while the methods below are screen-specific.
     */
    interface Presenter : BasePresenter {
        fun getCirclePlaces(circleId: Int, apiKey: String)
        fun getCircleUsers(circleId: Int, apiKey: String)
        fun getAllCircles(apiKey: String)
        /**
         * Returns the users right away, unlike getCircleUsers, which sends its result to the view.
         */
        fun getUsers(): List<User>
        fun disconnectSockets()
        fun connectSockets(userId: Int)

        fun onItemClick(user: User)
        /**
         * Returns a String right away for an int amount, with no API key and no call to the view.
         */
        fun getData(amount: Int): String
        fun getNotifications(apiKey: String)
        /**
         * Takes a full URL, not a page number, so the caller passes whatever next-page address it
         * holds.
         */
        fun loadNextPage(url: String, apiKey: String)
        fun sendCustomRequest(url: String, apiKey: String)
        fun sendFcmTokenToServer(apiKey: String, fcmToken : String)
        fun updateCurrentCircleId(circleId: Int, apiKey: String)
        fun updateUserInfo(userEmail: String, userPassword: String)
        /**
         * Dates are plain Strings, and the contract does not fix their format.
         */
        fun requestUserHistory(userId : Int, dateFrom : String, dateTo : String, circleId : Int, apiKey: String)
        fun getId(apiKey: String)
        /**
         * The position parameter is nullable, so implementations must accept a call with no known
         * location. Time is passed as a String, and the battery level as an Int.
         */
        fun alarmCall(apiKey: String, type : String, lastKnowPosition : Location?, time : String, batteryLevel : Int)
        /**
         * Returns the same element type it takes, so any date header it adds must itself be a
         * NotificationData item.
         */
        fun getDateHeadersList(data : List<NotificationData>) : List<NotificationData>
        /**
         * Status is an Int here and in MapContract, so both presenters must use the same values.
         */
        fun updateLocationPermission(apiKey: String, status : Int)
    }
}
