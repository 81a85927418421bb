/*
 * Declares the change-password pair. The presenter reads the password or changes it from an api
 * key, the old password and the new one, and the view receives the new password.
 */
package com.example.justinaszableckisand.familylocatorv2.Settings.Account

import com.example.justinaszableckisand.familylocatorv2.aaBase.BasePresenter
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseView

interface ChangePasswordContract {

    interface View : BaseView<Presenter> {

        fun userPasswordUpdated(newUserPassword: String)
    }

    interface Presenter : BasePresenter {

        fun getUserPassword()
        fun changeUserPassword(apiKey: String, oldPassword: String, newPassword: String)
    }
}
