/*
 * Declares the settings presenter and view. The presenter handles location sharing per circle, two
 * profile-update overloads, fetching user information, and logout from the server and from FCM.
 * The view receives user details to show and closes the screen, either plainly or with those
 * details.
 */
package com.example.justinaszableckisand.familylocatorv2.Settings

import com.example.justinaszableckisand.familylocatorv2.aaBase.BasePresenter
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseView

interface SettingsContract {

    interface Presenter : BasePresenter {
        fun setLocationSharing(apiKey: String, circleId: Int, status: Int)
        fun updateUserInfo(userEmail: String, userPassword: String, userPhoneNumber: String)
        fun updateUserInfo(usePicture: String, userName: String, userEmail: String, userMobile: String)
        fun logOutUser(apiKey: String)
        fun getUserInformation()
        fun logOutFromFcm()
    }

    interface View : BaseView<Presenter> {
        fun prepareUserInfo(usePicture: String, userName: String, userEmail: String, userMobile: String)
        fun finishActivity()
        fun finishSettingsActivity(usePicture: String, userName: String, userEmail: String, userMobile: String)
    }

}
