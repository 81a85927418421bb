/*
 * Connects the steps view to the backend. Each request method fetches the main API from
 * NetworkingManager for the endpoint network type, queues an asynchronous Retrofit call, and turns
 * the response into a view callback. The presenter keeps no state between calls apart from the
 * context and the view, so the requests do not depend on one another and may be made in any order.
 * A 2xx response with a body is handled separately from a failed transport, and some outcomes only
 * log or do nothing.
 */
package com.example.justinaszableckisand.familylocatorv2.Steps

import android.content.Context
import android.util.Log

import com.example.justinaszableckisand.familylocatorv2.DefaultConstants
import com.example.justinaszableckisand.familylocatorv2.NetworkingManager
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.CircleUsers
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User
import com.example.justinaszableckisand.familylocatorv2.xServices.next.BasicApiResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/*
 * Presenter class for the steps. It is responsible for Steps
 */

class StepsPresenter(val mContext: Context, val mView: StepsContract.View) : StepsContract.Presenter {

    /**
     * Registering with the view while the object is being built lets the view send user actions to
     * this presenter before any request has been made.
     */
    init {
        mView.setPresenter(this)
    }

    override fun onResume() {
        TODO("not implemented")
    }

    override fun onCreate() {

    }

    /*
     * This function will allow you to enable or disable stepspermission
     */

    override fun updateStepPermission(apiKey: String, userId: Int, status: Int) {


        // A new API handle is requested on each call, using the context and the endpoint network
        // type; every request method below follows the same pattern.
        val mainApi = NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT)

        mainApi.updateStepPermission(apiKey, userId, status).enqueue(object : Callback<BasicApiResponse> {

            // This runs when the call never produced an HTTP response, for example with no
            // connection or a timeout, and the view is told false.
            override fun onFailure(call: Call<BasicApiResponse>, t: Throwable) {
                mView.informUserAfterUpdate(false)
            }

            override fun onResponse(call: Call<BasicApiResponse>, response: Response<BasicApiResponse>) {

                // A non-2xx status or an empty body falls through without any callback to the
                // view.
                if (response.isSuccessful && response.body() != null) {

                    val respObj = response.body()

                    if (respObj!!.success) {
                    }

                }

            }

        })
    }

    override fun encourageEnableSteps(user: User, apiKey: String) {
        val mainApi = NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT)

        // Only the target user's id goes to the server; the User object stays captured in the
        // callback so the view learns which member the invite was about.
        mainApi.encourageEnableSteps(user.id, apiKey).enqueue(object : Callback<BasicApiResponse> {

            override fun onFailure(call: Call<BasicApiResponse>, t: Throwable) {
                TODO("not implemented")
            }

            override fun onResponse(call: Call<BasicApiResponse>, response: Response<BasicApiResponse>) {
                if (response.isSuccessful) {
                    val body = response.body()



                    // An empty body on a 2xx response produces no callback. When a body is
                    // present, the server's success flag is passed on as it is, so a false flag
                    // still reaches the view.
                    if (body != null) {
                        val success = body.success

                        mView.notifyUserThatMemberWasInvited(success, user)
                    }
                }
            }
        })
    }

    override fun setStepGoal(apiKey: String, circleId: Int, stepsGoal: Long) {
        val mainApi = NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT)

        // This API takes apiKey before circleId, the reverse of getStepsGoal and getAllCircleUsers
        // below.
        mainApi.setStepsGoal(apiKey, circleId, stepsGoal).enqueue(object : Callback<BasicApiResponse> {
            override fun onResponse(call: Call<BasicApiResponse>, response: Response<BasicApiResponse>) {

                if (response.isSuccessful && response.body() != null) {
                    val body = response.body()

                    // This second null check lets the compiler smart-cast body, because the result
                    // of the earlier body() call cannot be smart-cast.
                    if (body != null) {
                        val success = body.success

                        mView.notifyUserThatStepGoalIsSet(success)
                    }
                }
            }

            override fun onFailure(call: Call<BasicApiResponse>, t: Throwable) {

            }
        })
    }

    override fun getStepsGoal(circleId: Int, apiKey: String) {
        val mainApi = NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT)

        // The response type is StepsGoalResponse, which carries both a success flag and the goal
        // data, not the BasicApiResponse used by the write calls.
        mainApi.getStepsGoal(circleId, apiKey).enqueue(object : Callback<StepsGoalResponse> {
            override fun onResponse(call: Call<StepsGoalResponse>, response: Response<StepsGoalResponse>) {
                if (response.isSuccessful) {
                    if (response.body() != null) {

                        val body = response.body()!!

                        val success = body.success

                        // On success the stored goal goes straight to the view. Otherwise the view
                        // is told the user may set a goal, and it switches to its empty-users
                        // state.
                        if (success) {

                            val stepsGoalData = body.stepsGoalData

                            mView.setupUserGoal(stepsGoalData)

                        } else {
                            mView.letSetStepsGoal(true)
                            Log.e("userSteps", "call not success")
                            mView.setupUsersEmpty()
                        }
                    } else {
                        // A 2xx response with no body, and any non-2xx status, are only logged
                        // under the userSteps tag; the view gets no callback.
                        Log.e("userSteps", "resp null")
                    }
                } else {
                    Log.e("userSteps", "resp not success FULL")
                }
            }

            override fun onFailure(call: Call<StepsGoalResponse>, t: Throwable) {

            }
        })
    }

    override fun getAllUsers(circleId: Int, apiKey: String) {
        val mainApi = NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT)

        // The response type is CircleUsers itself: its success flag is checked, and the whole
        // object is handed to setupUsersList.
        mainApi.getAllCircleUsers(circleId, apiKey).enqueue(object : Callback<CircleUsers> {
            override fun onResponse(call: Call<CircleUsers>, response: Response<CircleUsers>) {

                if (response.isSuccessful) {

                    val body = response.body()!!

                    if (body.success) {
                        val circleUsers = response.body()

                        if (circleUsers != null) {

                            mView.setupUsersList(circleUsers)
                        } else {
                            //TODO show dialog no data has came

                        }
                    } else {
                        //TODO show dialog for user to try again
                    }
                } else {
                    //TODO show dialog for user to try again
                }

            }

            override fun onFailure(call: Call<CircleUsers>, t: Throwable) {

            }
        })
    }
}
