/*
 * Declares the circles-list pair. The presenter fetches every circle for an api key, and the view
 * redraws itself from the returned CircleResponse.
 */
package com.example.justinaszableckisand.familylocatorv2.Settings.Cricle.CirclesActivity

import com.example.justinaszableckisand.familylocatorv2.aaBase.BasePresenter
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseView
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.CircleResponse

interface CirclesActivityContract {

    interface View: BaseView<Presenter> {
        fun refreshView(circleResponse: CircleResponse)
    }

    interface Presenter: BasePresenter {
        fun getAllCircles(apiKey: String)
    }
}
