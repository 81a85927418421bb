/*
 * Fetches the user's purchase history from the main API and passes its data to the view. The
 * constructor registers itself with the view, then reads the stored api_key from shared
 * preferences into a companion field. onCreate enqueues the request with that field, so it sends
 * whatever key the most recently constructed presenter read.
 */
package com.example.justinaszableckisand.familylocatorv2.PremiumActivity.upgradePremium

import android.content.Context
import com.example.justinaszableckisand.familylocatorv2.DefaultConstants
import com.example.justinaszableckisand.familylocatorv2.NetworkingManager
import com.example.justinaszableckisand.familylocatorv2.PremiumActivity.models.UserPremiums
import com.example.justinaszableckisand.familylocatorv2.PremiumActivity.models.UserPremiumsData
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UpgradePremiumPresenter(val mContext: Context, val mView: UpgradePremiumContract.View) : UpgradePremiumContract.Presenter {

    init {
        mView.setPresenter(this)
        apiKey = SharedPreferenceUtils.getInstance(mContext).getStringValue("api_key", "")
    }

    override fun onCreate() {
        val mainApi = NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT)
        mainApi.getPurchaseHistory(apiKey).enqueue(object : Callback<UserPremiums> {
            override fun onResponse(call: Call<UserPremiums>, response: Response<UserPremiums>) {
                // The view is updated only when the call succeeds and both the body and its data
                // are non-null. Any other response is dropped silently.
                if (response.isSuccessful && response.body() != null) {
                    if (response.body()?.data != null) {
                        mView.setOnUpgradeClickListener(response.body()!!.data)
                    }
                }
            }

            override fun onFailure(call: Call<UserPremiums>, t: Throwable) {}
        })
    }

    override fun onResume() { }

    companion object {
        /**
         * This field is shared by all instances, and each new presenter overwrites it.
         */
        var apiKey = ""
    }
}
