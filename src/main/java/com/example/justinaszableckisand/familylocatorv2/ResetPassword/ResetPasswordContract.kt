/*
 * Declares a reset-password presenter that submits a new password together with the API key, email
 * and reset code, and a view exposing updateView.
 */
package com.example.justinaszableckisand.familylocatorv2.ResetPassword

import com.example.justinaszableckisand.familylocatorv2.aaBase.BasePresenter
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseView

interface ResetPasswordContract {

    interface Presenter : BasePresenter {
        fun applyNewPassword(apiKey: String, email: String, resetCode: String, newPassword: String)
    }

    interface View : BaseView<Presenter> {
        fun updateView()
    }
}
