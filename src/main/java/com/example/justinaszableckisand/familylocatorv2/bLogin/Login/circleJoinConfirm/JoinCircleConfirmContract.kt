/*
 * Pairs the join-circle screen with its presenter. The presenter gets an invite code and API key,
 * then reports back through a toast, a snackbar or by closing the screen.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.circleJoinConfirm

import com.example.justinaszableckisand.familylocatorv2.aaBase.BasePresenter
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseView

interface JoinCircleConfirmContract {

    interface View : BaseView<Presenter> {

        fun showToasty(type: String, message: String)

        fun showSnackBar(message: String)

        fun finishActivity()
    }

    interface Presenter : BasePresenter {

        /**
         * Needs both the code and the API key on every call, so the presenter keeps no credentials
         * of its own.
         */
        fun joinToCircle(code: String, apiKey: String)

    }
}
