/*
 * Pairs the places screen with its presenter: loadAllUserPlaces fetches a circle's places, and
 * loadFragment receives them, or null when PlacesActivityPresenter finds the circle has no places.
 */
package com.example.justinaszableckisand.familylocatorv2.PlacesActivity

import com.example.justinaszableckisand.familylocatorv2.aaBase.BasePresenter
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseView
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place.Place

/**
 * Interface class for PlaceActivity / PlacesActivityPresenter
 *
 * Includes [View] and [Presenter]
 */
interface PlaceActivityContract {
    interface View : BaseView<Presenter> {
        fun loadFragment(circlePlaces: Place?)
    }

    interface Presenter : BasePresenter {
        fun loadAllUserPlaces(circleId: Int, apiKey: String)
    }
}
