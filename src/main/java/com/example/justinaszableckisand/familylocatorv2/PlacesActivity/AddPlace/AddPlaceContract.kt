/*
 * Declares the add-place contract. The presenter's savePlace and editPlace take the form inputs
 * plus a map LatLng. The view gets the results: AddPlacePresenter answers a save through
 * onSuccess(PlaceResponseData) and an edit through onSuccessUpdateView.
 */
package com.example.justinaszableckisand.familylocatorv2.PlacesActivity.AddPlace

import com.example.justinaszableckisand.familylocatorv2.aaBase.BasePresenter
import com.example.justinaszableckisand.familylocatorv2.aaBase.BaseView
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place.PlaceResponseData
import com.google.android.gms.maps.model.LatLng

/**
 * Interface class for the add place view / AddPlacePresenter
 *
 * Includes [View] and [Presenter]
 */
interface AddPlaceContract {
    interface View : BaseView<Presenter> {
        fun onSuccess(placeResponseData: PlaceResponseData)
        fun onSuccess(message: String)
        fun onSuccessUpdateView()
    }

    interface Presenter : BasePresenter {
        fun savePlace(apiKey: String, name: String, circleId: Int, address: String, radius: Double, latLng: LatLng)
        /**
         * Takes the placeId of an existing place in addition to savePlace's inputs.
         */
        fun editPlace(apiKey: String, placeId: Int, name: String, circleId: Int, address: String, radius: Double, latLng: LatLng)
    }
}
