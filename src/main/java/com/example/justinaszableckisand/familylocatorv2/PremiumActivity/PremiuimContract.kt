/*
 * Declares the premium screen's roles: the presenter sends purchase details to the server to be
 * checked, and the view is told through onSuccess when the check passes.
 */
package com.example.justinaszableckisand.familylocatorv2.PremiumActivity

import com.example.justinaszableckisand.familylocatorv2.aaBase.BasePresenter
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseView

interface PremiuimContract {
    interface Presenter : BasePresenter {
        fun validatePurchase(
            apiKey: String,
            circleId: Int,
            productId: String,
            packageName: String,
            orderId: String,
            purchaseToken: String
        )
    }

    interface View : BaseView<Presenter> {
        fun onSuccess()
    }
}
