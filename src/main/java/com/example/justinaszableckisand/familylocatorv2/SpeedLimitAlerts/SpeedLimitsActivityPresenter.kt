/*
 * Backs the speed-limit alerts screen. It fetches circle users and existing alerts, and it creates
 * or removes an alert for one tracked user. Each method builds the main API, queues a Retrofit
 * call, and updates the view from the asynchronous callback. Every transport failure shows the
 * same connectivity message. Post and delete change the SpeedAlertsData they were given before
 * handing that same object back, so the view's row reflects what the server returned. Unsuccessful
 * responses never reach the view: postSpeedAlert only logs them, and the other methods drop them
 * silently.
 */
package com.example.justinaszableckisand.familylocatorv2.SpeedLimitAlerts

import android.content.Context
import android.util.Log

import com.example.justinaszableckisand.familylocatorv2.DefaultConstants
import com.example.justinaszableckisand.familylocatorv2.NetworkingManager
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.SpeedAlerts.SpeedAlertsData
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.SpeedAlerts.SpeedAlertsResponse
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.SpeedAlerts.SpeedAlertsResponseSingle
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.CircleUsers
import com.example.justinaszableckisand.familylocatorv2.xServices.next.BasicApiResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SpeedLimitsActivityPresenter(val mContext: Context, val mView: SpeedLimitsActivityContract.View) : SpeedLimitsActivityContract.Presenter {


    /**
     * Log tag, used only by the postSpeedAlert error branches.
     */
    private val TAG = "SpeedLimitsActivityPresenter"
    init {
        mView.setPresenter(this)

    }

    override fun onCreate() {
        TODO("not implemented")
    }

    override fun onResume() {
        TODO("not implemented")
    }

    /**
     * The user list reaches setupUsersList only when the HTTP status is a success and the body's
     * success flag is true. Otherwise the view gets no callback at all.
     */
    override fun getAllUsers(circleId: Int, apiKey: String) {
        val call: Call<CircleUsers> = NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).getAllCircleUsers(circleId, apiKey)
        call.enqueue(object: Callback<CircleUsers> {
            override fun onFailure(call: Call<CircleUsers>, t: Throwable) {
                mView.onError("Check your internet connection")
            }
            override fun onResponse(
                call: Call<CircleUsers>,
                response: Response<CircleUsers>) {
                if (response.isSuccessful){
                    if (response.body()!!.success) {
                        response.body()?.let { mView.setupUsersList(it) }
                    }
                }
            }

        })
    }

    /**
     * setupFinalUserList is called only when both the body and its alert list are non-null, so the
     * view keeps its previous state otherwise.
     */
    override fun getSpeedAlertUsers(apiKey: String, circleId: Int) {
        val call: Call<SpeedAlertsResponse> = NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).getSpeedAlertsUsers(apiKey, circleId)
        call.enqueue(object: Callback<SpeedAlertsResponse> {
            override fun onResponse(call: Call<SpeedAlertsResponse>, response: Response<SpeedAlertsResponse>) {
                if (response.isSuccessful) {
                    val responseObj = response.body()
                    if (responseObj != null && responseObj.speedAlertsData != null) {
                        mView.setupFinalUserList(responseObj.speedAlertsData)
                    }

                }
            }

            override fun onFailure(call: Call<SpeedAlertsResponse>, t: Throwable) {
                mView.onError("Check your internet connection")
            }
        })
    }

    override fun postSpeedAlert(apiKey: String, speed: Int, userSpeedAlertsData: SpeedAlertsData, speedType: String) {

        // The tracked user id and circle id come from the row itself. Only the speed and speed
        // type come from the caller.
        val call: Call<SpeedAlertsResponseSingle> = NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).postSpeedAlertUser(apiKey, userSpeedAlertsData.trackedUid, speed, speedType, userSpeedAlertsData.circleId)
        call.enqueue(object: Callback<SpeedAlertsResponseSingle> {
            override fun onResponse(call: Call<SpeedAlertsResponseSingle>, response: Response<SpeedAlertsResponseSingle>) {
                if (response.isSuccessful) {
                    val responseObj = response.body()
                    if (responseObj != null) {
                        if (responseObj.success) {
                            // Copying the server's id, speed and unit into the row leaves it
                            // holding the id the server assigned to the new alert.
                            userSpeedAlertsData.id = responseObj.speedAlertsData.id
                            userSpeedAlertsData.speed = responseObj.speedAlertsData.speed
                            userSpeedAlertsData.unit = responseObj.speedAlertsData.unit

                            mView.updateInfoAfterPost(userSpeedAlertsData)
                        } else {
                            // These branches only log, so the view gets neither an update nor an
                            // error and must not wait for one.
                            Log.e(TAG, "responseObj is not success")
                        }

                    } else {
                        Log.e(TAG, "responseObj is NULL")
                    }
                } else {
                    Log.e(TAG, "postSpeedAlertUser response is NOT Successful")
                }

            }

            override fun onFailure(call: Call<SpeedAlertsResponseSingle>, t: Throwable) {
                mView.onError("Check your internet connection")
            }

        })
    }

    override fun deleteSpeedAlert(apiKey: String, alertId: Int, userSpeedAlertsData: SpeedAlertsData) {
        // The alert id is passed separately from the row, so it is the caller's job to send the id
        // of the alert being removed.
        val call: Call<BasicApiResponse> = NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).deleteSpeedAlert(alertId, apiKey)
        call.enqueue(object: Callback<BasicApiResponse> {
            override fun onResponse(
                call: Call<BasicApiResponse>,
                response: Response<BasicApiResponse>
            ) {
                if (response.isSuccessful && response.body()!!.success) {
                        // The id and speed are reset to 0 in place, but the unit keeps its last
                        // value. The view then receives the same object.
                        userSpeedAlertsData.id = 0
                        userSpeedAlertsData.speed = 0
                        mView.updateInfoAfterDelete(userSpeedAlertsData)
                }
            }
            override fun onFailure(call: Call<BasicApiResponse>, t: Throwable) {
                mView.onError("Check your internet connection")
            }
        })
    }
}
