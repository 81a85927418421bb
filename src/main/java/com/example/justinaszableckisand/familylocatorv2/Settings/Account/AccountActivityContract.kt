/*
 * Defines the promo-code pair for the account screen. The presenter's validateCode sends a code,
 * and the view gets informUserAfterValidation with the server response, which may be null.
 */
package com.example.justinaszableckisand.familylocatorv2.Settings.Account

import com.example.justinaszableckisand.familylocatorv2.PremiumActivity.models.PromoResponse
import com.example.justinaszableckisand.familylocatorv2.aaBase.BasePresenter
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseView

interface AccountActivityContract {

    interface View: BaseView<Presenter> {

        fun informUserAfterValidation(promoResponse: PromoResponse?)
    }

    interface Presenter: BasePresenter {
        fun validateCode(promoCode: String)
    }
}
