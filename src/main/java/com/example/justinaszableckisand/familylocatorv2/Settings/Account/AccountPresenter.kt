/*
 * Checks a promo code for the current circle against the main API and reports the result to the
 * account view. Construction registers the presenter with the view and loads the api key and
 * circle id from preferences into companion fields. validateCode reads those fields when it queues
 * the request, and the asynchronous callback maps each outcome to a single view call.
 */
package com.example.justinaszableckisand.familylocatorv2.Settings.Account

import android.content.Context

import com.example.justinaszableckisand.familylocatorv2.DefaultConstants
import com.example.justinaszableckisand.familylocatorv2.NetworkingManager
import com.example.justinaszableckisand.familylocatorv2.PremiumActivity.models.PromoResponse
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AccountPresenter(val mContext: Context, val mView: AccountActivityContract.View) : AccountActivityContract.Presenter {
    companion object {
        /**
         * Companion fields are shared by every instance, so each new presenter overwrites them
         * with the stored values, or with these defaults when preferences hold nothing.
         */
        var userApiKey: String = ""
        var currentCircleId: Int = 0
    }
    init {
        // Registering here lets the view call validateCode as soon as the presenter is built.
        mView.setPresenter(this)

        userApiKey = SharedPreferenceUtils.getInstance(mContext).getStringValue("api_key", "")
        currentCircleId = SharedPreferenceUtils.getInstance(mContext).getIntValue("current_circle_id", 0)
    }
    override fun onCreate() {

    }

    override fun onResume() {

    }

    override fun validateCode(promoCode: String) {

        val networkingPaymentGateway = NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT)

        // The endpoint takes the circle id, the api key and the code, in that order.
        val call: Call<PromoResponse> = networkingPaymentGateway.enterPromoCode(currentCircleId, userApiKey, promoCode)

        call.enqueue(object : Callback<PromoResponse> {
            override fun onFailure(call: Call<PromoResponse>, t: Throwable) {
                mView.onError("Check your internet connection")
            }

            override fun onResponse(call: Call<PromoResponse>, response: Response<PromoResponse>?) {
                if (response != null) {
                    // Status 200 passes the body, which may be null, to the view. 403 shows the
                    // already-in-use message, and every other status, such as 404 or 500, shows
                    // the not-found message.
                    if (response.code() == 200) {
                        mView.informUserAfterValidation(response.body())
                    } else if (response.code() == 403){
                        mView.onError("Promocode already in use")
                    } else {
                        mView.onError("Promocode not found")
                    }
                } else {
                    // A null response and a transport failure get different messages, so the view
                    // can tell a lost connection from other errors.
                    mView.onError("Something went wrong... Try again later")
                }
            }
        })
    }

}
