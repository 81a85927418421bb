/*
 * Declares the view and presenter pair for password recovery: the presenter sends a code request
 * for an email with an API key, and the view opens code input.
 */
package com.example.justinaszableckisand.familylocatorv2.ForgotPassword

import com.example.justinaszableckisand.familylocatorv2.aaBase.BasePresenter
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseView

interface ForgotPasswordContract {

    interface View : BaseView<Presenter> {
        fun openCodeInputActivity()
    }

    interface Presenter : BasePresenter {
        fun sendRequestCode(apiKey:String, email: String)
    }
}
