/*
 * Declares the view and presenter pair for creating a circle: the presenter takes an API key and a
 * circle name, and the view opens a screen for an invitation code.
 */
package com.example.justinaszableckisand.familylocatorv2.CreateCircle

import com.example.justinaszableckisand.familylocatorv2.aaBase.BasePresenter
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseView

interface CreateCircleContract {

    interface View : BaseView<Presenter> {
        fun showInvitationCodeActivity(invitationCode: String)
    }

    interface Presenter : BasePresenter {
        fun createNewCircle(apiKey: String, circleName: String)
    }
}
