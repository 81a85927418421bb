/*
 * MVP contract for the battery alerts screen. The presenter loads the circle's users and their
 * battery alert entries, and it creates or deletes alerts. The view receives each result through
 * its matching callback once the asynchronous request returns. The post and delete callbacks
 * receive the same entry that was passed in, now updated.
 */
package com.example.justinaszableckisand.familylocatorv2.BatteryAlerts

import com.example.justinaszableckisand.familylocatorv2.aaBase.BasePresenter
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseView
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.BatteryAlerts.BatteryAlertData
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.CircleUsers

/**
 * Both nested interfaces extend the shared base types, so the view also has setPresenter and
 * onError, and the presenter has onCreate and onResume.
 */
interface BatteryAlertsContract {
    interface View : BaseView<Presenter> {
        fun setupUsersList(circleUsers: CircleUsers)
        fun setupFinalUserList(batteryAlertDataList: List<BatteryAlertData>)
        fun updateInfoAfterDelete(userBatteryAlertsData: BatteryAlertData)
        fun updateInfoAfterPost(userBatteryAlertsData: BatteryAlertData)
    }

    interface Presenter : BasePresenter {
        fun getAllUsers(circleId: Int, apiKey: String)
        fun getBatteryAlertsUsers(apiKey: String, circleId: Int)
        fun postBatteryAlert(apiKey: String, userBatteryAlertsData: BatteryAlertData)
        fun deleteBatteryAlert(apiKey: String, userBatteryAlertsData: BatteryAlertData)
    }
}
