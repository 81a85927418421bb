package com.example.justinaszableckisand.familylocatorv2.PlacesActivity.PlaceUsers

import android.content.Context
import com.example.justinaszableckisand.familylocatorv2.DefaultConstants
import com.example.justinaszableckisand.familylocatorv2.NetworkingManager
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place.InOutUsers
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.CircleUsers
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Presenter for PlaceUsersActivity
 *
 * [mView] - View class contract implementation.
 *
 * [mContext] - Current context that is passed.
 */
class PlaceUsersActivityPrsenter(val mContext: Context, val mView: PlaceUsersActivityContract.View) : PlaceUsersActivityContract.Presenter {
    init {
        // The presenter registers itself with the view while being built, as the other presenters
        // do.
        mView.setPresenter(this)
    }

    /**
     * Calling endpoint to get the in/out users of the current place.
     *
     * [apiKey] - Current user token.
     *
     * [placeId] - Place id that was clicked.
     */
    override fun getInOutUsers(apiKey: String, placeId: Int) {
        // The endpoint takes placeId before apiKey, the reverse of this method's parameter order.
        NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).getInOuts(placeId, apiKey).enqueue(object : Callback<InOutUsers> {
            override fun onFailure(call: Call<InOutUsers>, t: Throwable) {
                mView.onError("Check your internet connection")
            }

            override fun onResponse(call: Call<InOutUsers>, response: Response<InOutUsers>) {
                // The view is called only when the status is successful and the body's success
                // flag is true.
                if (response.isSuccessful && response.body()!!.success) {
                    val users = response.body()
                    if (users != null) {
                        mView.setupInOuts(users)
                    }
                }
            }
        })
    }

    /**
     * Calling endpoint to get all users of the circle.
     *
     * [circleId] - Current circle id for getting circle users.
     *
     * [apiKey] - Current user token.
     */
    override fun getAllUsers(circleId: Int, apiKey: String) {
        // Here circleId comes before apiKey, the same order as this method's parameters.
        NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).getAllCircleUsers(circleId, apiKey).enqueue(object : Callback<CircleUsers> {
            override fun onFailure(call: Call<CircleUsers>, t: Throwable) {
                mView.onError("Check your internet connection")
            }

            override fun onResponse(call: Call<CircleUsers>, response: Response<CircleUsers>) {
                // Same rule as the in/out call: a failed status or a false success flag leaves the
                // view untouched.
                if (response.isSuccessful && response.body()!!.success) {
                    val users = response.body()
                    if (users != null) {
                        mView.setupUsersList(users)
                    }
                }
            }
        })
    }

    override fun onCreate() {

    }

    override fun onResume() {

    }
}
