/*
 * Sends the place-user requests to the main API and decides, for each reply, whether to tell the
 * view to refresh. Each method builds an API client from the context and the endpoint constant and
 * queues an asynchronous Retrofit call. The callback of that call reports back only through mView.
 * The presenter registers itself with the view when it is constructed, so the view must exist
 * first.
 */
package com.example.justinaszableckisand.familylocatorv2.PlacesActivity.PlaceUsers.PlaceUsersFragment

import android.content.Context

import com.example.justinaszableckisand.familylocatorv2.DefaultConstants
import com.example.justinaszableckisand.familylocatorv2.NetworkingManager
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place.InOutUsers
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place.UserPlaceCreatedResponse
import com.example.justinaszableckisand.familylocatorv2.xServices.next.BasicApiResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PlaceUsersFragmentPresenter(val mContext: Context, val mView: PlaceUsersFragmentContract.View) :
    PlaceUsersFragmentContract.Presenter {
    /**
     * Registering here gives the view its presenter as soon as this object is built, so no
     * separate setup call is needed.
     */
    init {
        mView.setPresenter(this)
    }

    override fun createInOut(apiKey: String, trackedUid: Int, placeId: Int, circleId: Int, notifyIn: Int, notifyOut: Int) {
        NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT)
            .createInOut(apiKey, trackedUid, placeId, circleId, notifyIn, notifyOut)
            .enqueue(object : Callback<UserPlaceCreatedResponse> {
                override fun onFailure(call: Call<UserPlaceCreatedResponse>, t: Throwable) {}

                override fun onResponse(call: Call<UserPlaceCreatedResponse>, response: Response<UserPlaceCreatedResponse>) {
                    // A reply counts only when the HTTP status succeeded and the body's success
                    // flag is true. If the body is null, the safe call yields null, which is not
                    // equal to true, so the view is not updated and the assertion below is never
                    // reached.
                    if (response.isSuccessful && response.body()?.success == true) {
                        mView.updateUserInfo(response.body()!!)

                    }
                }
            })
    }

    override fun onCreate() {

    }

    override fun onResume() {

    }

    override fun editInOut(apiKey: String, id: Int, notifyIn: Int, notifyOut: Int) {
        NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).updateInOut(apiKey, id, notifyIn, notifyOut)
            .enqueue(object : Callback<InOutUsers> {
                override fun onFailure(call: Call<InOutUsers>, t: Throwable) {

                }

                override fun onResponse(call: Call<InOutUsers>, response: Response<InOutUsers>) {
                    // Any successful HTTP status with a non-null body triggers a refresh, and the
                    // body's fields are not read.
                    if (response.isSuccessful && response.body() != null) {
                        if (response.isSuccessful)
                            mView.updateInfo()
                    }
                }
            })
    }

    override fun deletePlace(apiKey: String, placeId: Int) {
        // The API call takes the place id before the key, which is the reverse of this method's
        // parameter order.
        NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).deletePlace(placeId, apiKey)
            .enqueue(object : Callback<BasicApiResponse> {
                override fun onFailure(call: Call<BasicApiResponse>, t: Throwable) {

                }

                override fun onResponse(call: Call<BasicApiResponse>, response: Response<BasicApiResponse>) {
                    if (response.isSuccessful && response.body()?.success == true) {
                        mView.updateViewAfterDelete()
                    }
                }

            })
    }
}
