/*
 * Calls the main API for the location-sharing screen and hands the results back to the view.
 * Constructing it registers it with the view, so the view holds its presenter as soon as the
 * presenter exists. getCircleInfo loads a circle's users asynchronously through Retrofit and, when
 * a successful response has a non-null body, passes that CircleUsers to the view.
 * enableShareLocation sends a sharing request and does nothing with the reply.
 */
package com.example.justinaszableckisand.familylocatorv2.LocationSharing

import android.content.Context
import com.example.justinaszableckisand.familylocatorv2.DefaultConstants
import com.example.justinaszableckisand.familylocatorv2.NetworkingManager
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.CircleUsers
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User
import com.example.justinaszableckisand.familylocatorv2.xServices.next.BasicApiResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LocationSharingPresenter(val mView: LocationSharingContract.View, val mContext: Context)
    : LocationSharingContract.Presenter {

    init {
        mView.setPresenter(this)
    }

    override fun onCreate() {
        TODO("not implemented")
    }

    override fun onResume() {
        TODO("not implemented")
    }

    override fun setUserLocationPermission(apiKey: String, status: Boolean) {

    }

    override fun getCircleInfo(apiKey: String, currentCircleId: Int) {
        val MainApi = NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT)
        // enqueue runs the request in the background, and Retrofit on Android delivers these
        // callbacks on the main thread, so the view can be updated directly.
        MainApi.getAllCircleUsers(currentCircleId, apiKey).enqueue(object: Callback<CircleUsers> {
            override fun onFailure(call: Call<CircleUsers>, t: Throwable) {
                // Every transport or parsing failure maps to this one message, and the Throwable
                // is dropped.
                mView.onError("Check your internet connection")
            }

            override fun onResponse(call: Call<CircleUsers>, response: Response<CircleUsers>?) {
                // A null or non-2xx response goes to the error branch, but a successful response
                // with a null body falls through without any view call.
                if (response != null && response.isSuccessful) {
                    val responseOBJ: CircleUsers? = response.body()
                    if (responseOBJ != null) {
                        // initUser, setCircleUsers and initRecyclerView each receive the same
                        // object, in this order.
                        mView.initUser(responseOBJ)
                        mView.setCircleUsers(responseOBJ)
                        mView.initRecyclerView(responseOBJ)
                    }
                }else{
                    mView.onError("Something went wrong...")
                }
            }
        })
    }

    override fun enableShareLocation(apiKey: String, user: User, mCircleUsers: CircleUsers, status: Int) {
        val MainApi = NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT)
        // The circle id comes from mCircleUsers.data.id, and the status integer is passed through
        // unchanged.
        MainApi.askForLocationSharing(mCircleUsers.data.id, apiKey, status).enqueue(object: Callback<BasicApiResponse> {
            override fun onFailure(call: Call<BasicApiResponse>, t: Throwable) {

            }

            override fun onResponse(
                call: Call<BasicApiResponse>,
                response: Response<BasicApiResponse>
            ) {

            }


        })
    }


}
