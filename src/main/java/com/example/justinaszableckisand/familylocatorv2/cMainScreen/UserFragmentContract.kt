/*
 * Pairs a user panel with a presenter that sends a check-in request for a given user id.
 */
package com.example.justinaszableckisand.familylocatorv2.cMainScreen

import com.example.justinaszableckisand.familylocatorv2.aaBase.BasePresenter
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseView

interface UserFragmentContract {

    interface View : BaseView<UserFragmentContract.Presenter> {
        fun notifyUserAfterSend()
    }

    interface Presenter : BasePresenter{
        fun requestUserCheckIn(userId: Int)
    }
}
