/*
 * Declares the speed-limit alerts pair. The presenter loads circle users and their alerts and
 * creates or deletes a single alert. The view receives the lists and then the changed row after
 * each update.
 */
package com.example.justinaszableckisand.familylocatorv2.SpeedLimitAlerts

import com.example.justinaszableckisand.familylocatorv2.aaBase.BasePresenter
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseView
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.SpeedAlerts.SpeedAlertsData
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.CircleUsers

interface SpeedLimitsActivityContract {


    interface View : BaseView<Presenter> {
        fun setupUsersList(circleUsers: CircleUsers)

        fun setupFinalUserList(speedAlertsData: List<SpeedAlertsData>)

        fun updateInfoAfterPost(userSpeedAlertsData: SpeedAlertsData)

        fun updateInfoAfterDelete(userSpeedAlertsData: SpeedAlertsData)
    }

    interface Presenter : BasePresenter {

        /**
         * The argument order is circle id, then api key, the reverse of getSpeedAlertUsers.
         */
        fun getAllUsers(circleId: Int, apiKey: String)

        fun getSpeedAlertUsers(apiKey: String, circleId: Int)

        /**
         * Post and delete both return the same SpeedAlertsData object to the view after changing
         * it in place.
         */
        fun postSpeedAlert(apiKey: String, speed: Int, userSpeedAlertsData: SpeedAlertsData, speedType: String)

        fun deleteSpeedAlert(apiKey: String, alertId: Int, userSpeedAlertsData: SpeedAlertsData)

    }
}
