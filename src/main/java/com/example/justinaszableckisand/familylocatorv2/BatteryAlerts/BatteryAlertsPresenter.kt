/*
 * Presenter that runs each contract operation as an enqueued Retrofit call on the main API from
 * NetworkingManager. Results reach the view only through the callbacks. Constructing it registers
 * it with the view, so the view must exist first. The two loading calls report network failures
 * through onError. Post and delete write the server's result into the BatteryAlertData they were
 * given and pass that same instance back, so the view's list entry changes in place.
 */
package com.example.justinaszableckisand.familylocatorv2.BatteryAlerts

import android.content.Context

import com.example.justinaszableckisand.familylocatorv2.DefaultConstants
import com.example.justinaszableckisand.familylocatorv2.NetworkingManager
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.BatteryAlerts.BatteryAlertData
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.BatteryAlerts.BatteryAlertResponseSingle
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.BatteryAlerts.BatteryAlertsResponse
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.CircleUsers
import com.example.justinaszableckisand.familylocatorv2.xServices.next.BasicApiResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BatteryAlertsPresenter(val mContext: Context, mView: BatteryAlertsContract.View) : BatteryAlertsContract.Presenter {
    val mView: BatteryAlertsContract.View

    override fun onCreate() {}
    override fun onResume() {}
    /**
     * The view gets its presenter reference here, so calls from the view can only start after
     * construction.
     */
    init {
        this.mView = mView
        mView.setPresenter(this)
    }

    override fun getBatteryAlertsUsers(apiKey: String, circleId: Int) {
        NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).getBatteryAlertsUsers(apiKey, circleId).enqueue(object : Callback<BatteryAlertsResponse?> {
            override fun onResponse(call: Call<BatteryAlertsResponse?>, response: Response<BatteryAlertsResponse?>) {
                // Only a successful HTTP status with the body's success flag set reaches the view.
                // Any other reply produces no view call; onFailure reports the error.
                if (response.isSuccessful && response.body()!!.success) {
                    response.body()?.let {
                        mView.setupFinalUserList(it.data)
                    }
                }
            }

            // Any throwable gets the same connectivity message, including errors that are not
            // network errors.
            override fun onFailure(call: Call<BatteryAlertsResponse?>, t: Throwable) {
                mView.onError("Check your internet connection")
            }
        })
    }

    override fun getAllUsers(circleId: Int, apiKey: String) {
        NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).getAllCircleUsers(circleId, apiKey).enqueue(object : Callback<CircleUsers?> {
            override fun onResponse(call: Call<CircleUsers?>, response: Response<CircleUsers?>) {
                // Same gate as the alert list: an unsuccessful reply leaves the view without a
                // users list and shows no error.
                if (response.isSuccessful && response.body()!!.success) {
                    response.body()?.let { mView.setupUsersList(it) }
                }
            }

            override fun onFailure(call: Call<CircleUsers?>, t: Throwable) {
                mView.onError("Check your internet connection")
            }
        })
    }

    /**
     * Creates an alert for the entry's tracked user in its circle and then copies the server's
     * stored values into the entry.
     */
    override fun postBatteryAlert(apiKey: String, userBatteryAlertsData: BatteryAlertData) {
        val mainApi = NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT)
        // The request sends only the tracked user's id and the circle id; the new alert id comes
        // from the response.
        mainApi.postBatteryAlertUser(apiKey, userBatteryAlertsData.trackedUser.id, userBatteryAlertsData.circleId).enqueue(object : Callback<BatteryAlertResponseSingle?> {
            override fun onResponse(call: Call<BatteryAlertResponseSingle?>, response: Response<BatteryAlertResponseSingle?>) {
                if (response.isSuccessful) {
                    val batteryAlertResponseSingle = response.body()
                    if (batteryAlertResponseSingle != null && batteryAlertResponseSingle.success) {
                        // Writing the server id into the caller's object lets a later
                        // deleteBatteryAlert on the same entry target this alert.
                        userBatteryAlertsData.id = batteryAlertResponseSingle.data.id
                        userBatteryAlertsData.isEnabled = batteryAlertResponseSingle.data.isEnabled
                        userBatteryAlertsData.createdAt = batteryAlertResponseSingle.data.createdAt
                        userBatteryAlertsData.updatedAt = batteryAlertResponseSingle.data.updatedAt
                        userBatteryAlertsData.wasFired = batteryAlertResponseSingle.data.wasFired
                        mView.updateInfoAfterPost(userBatteryAlertsData)
                    }
                }
            }

            // A failed post produces no view call, so the view keeps whatever state it showed
            // before the request.
            override fun onFailure(call: Call<BatteryAlertResponseSingle?>, t: Throwable) {}
        })
    }

    override fun deleteBatteryAlert(apiKey: String, userBatteryAlertsData: BatteryAlertData) {
        val mainApi = NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT)
        // Deletion uses the entry's stored alert id, which is set by loading or by an earlier
        // successful post.
        mainApi.deleteBatteryAlert(userBatteryAlertsData.id, apiKey).enqueue(object : Callback<BasicApiResponse?> {
            override fun onResponse(call: Call<BasicApiResponse?>, response: Response<BasicApiResponse?>) {
                if (response.isSuccessful && response.body()!!.success) {
                    // Resetting id and isEnabled to 0 marks the entry as having no alert, so
                    // toggling it again goes through postBatteryAlert.
                    userBatteryAlertsData.id = 0
                    userBatteryAlertsData.isEnabled = 0
                    mView.updateInfoAfterDelete(userBatteryAlertsData)
                }
            }

            // A failed delete is silent too, and the entry keeps its old id and enabled state.
            override fun onFailure(call: Call<BasicApiResponse?>, t: Throwable) {}
        })
    }


}
