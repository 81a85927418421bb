/*
 * Sends a purchase's details to the main API for validation and turns the reply into one call on
 * the view. The presenter attaches itself to the view when it is built. Each validatePurchase call
 * queues one asynchronous request, and its callback ends in exactly one of onSuccess, onError(0)
 * or onError(1).
 */
package com.example.justinaszableckisand.familylocatorv2.PremiumActivity

import android.content.Context
import android.util.Log

import com.example.justinaszableckisand.familylocatorv2.DefaultConstants
import com.example.justinaszableckisand.familylocatorv2.NetworkingManager
import com.example.justinaszableckisand.familylocatorv2.xServices.next.BasicApiResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PremiumPresenter(val mContext: Context, val mView: PremiuimContract.View) :
    PremiuimContract.Presenter {
    init {
        mView.setPresenter(this)
    }

    override fun validatePurchase(
        apiKey: String,
        circleId: Int,
        productId: String,
        packageName: String,
        orderId: String,
        purchaseToken: String
    ) {
        NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT)
            .validatePurchase(circleId, apiKey, productId, packageName, orderId, purchaseToken)
            .enqueue(object : Callback<BasicApiResponse> {
                override fun onFailure(call: Call<BasicApiResponse>, t: Throwable) {
                    Log.e("onFailure", "Failure on validating")
                    // Code 0 marks a request that did not complete with any reply at all.
                    mView.onError(0)
                }

                override fun onResponse(call: Call<BasicApiResponse>, response: Response<BasicApiResponse>) {
                    Log.e("onResponse", "Response on validating")
                    // Any reply that arrives but is not an HTTP success with a non-null body whose
                    // success flag is true maps to code 1. Only that one combination reaches
                    // onSuccess.
                    if (response.isSuccessful) {
                        if (response.body() != null) {
                            if (response.body()?.success == true) {
                                mView.onSuccess()
                            } else
                                mView.onError(1)
                        } else
                            mView.onError(1)

                    } else
                        mView.onError(1)
                }

            })
    }

    override fun onCreate() {

    }

    override fun onResume() {

    }


}
