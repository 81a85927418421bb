/*
 * Sends a check-in request for one user and reports the result to the view. Each request builds
 * the main API client and reads the stored API key, then enqueues the call so the work runs on a
 * background thread. Only an HTTP success whose body reports success reaches notifyUserAfterSend.
 * Other HTTP statuses and network failures become error messages, while a null body or a false
 * flag produces no callback.
 */
package com.example.justinaszableckisand.familylocatorv2.cMainScreen

import android.content.Context

import com.example.justinaszableckisand.familylocatorv2.MainApiInterface
import com.example.justinaszableckisand.familylocatorv2.DefaultConstants
import com.example.justinaszableckisand.familylocatorv2.NetworkingManager
import com.example.justinaszableckisand.familylocatorv2.xServices.next.BasicApiResponse
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UserFragmentPresenter(val mContex: Context, val mView: UserFragmentContract.View) : UserFragmentContract.Presenter{


    /**
     * Registers itself with the view when constructed, so the view has its presenter before any
     * lifecycle call.
     */
    init {
        mView.setPresenter(this)
    }

    override fun onCreate() {
    }

    override fun onResume() {
    }

    override fun requestUserCheckIn(userId: Int) {

        val mainApi: MainApiInterface = NetworkingManager.getMainApi(mContex, DefaultConstants.NETWORK_TYPE_ENDPOINT)
        // Read on every request, so a key saved after construction is still used.
        val apikey = SharedPreferenceUtils.getInstance(mContex).getStringValue("api_key", "")
        mainApi.requestUserCheckIn(userId, apikey).enqueue(object : Callback<BasicApiResponse> {

            override fun onResponse(call: Call<BasicApiResponse>, response: Response<BasicApiResponse>) {
                if (response.isSuccessful){
                    val response =response.body()
                    // A successful status with no body ends silently, as does a body whose success
                    // flag is false.
                    if (response != null) {
                        if (response.success) {
                            mView.notifyUserAfterSend()
                        }
                    }
                }else{
                    // Any non-2xx status gives the same generic message, whatever the server
                    // returned.
                    mView.onError("Something went wrong...")
                }
            }

            override fun onFailure(call: Call<BasicApiResponse>, t: Throwable) {
                // Called when no HTTP response arrives at all, for example when the connection
                // drops.
                mView.onError("Check your internet connection")
            }
        })

    }

}
