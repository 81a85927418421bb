package com.example.justinaszableckisand.familylocatorv2.PlacesActivity.AddPlace

import android.content.Context
import com.example.justinaszableckisand.familylocatorv2.DefaultConstants
import com.example.justinaszableckisand.familylocatorv2.NetworkingManager
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place.PlaceResponse
import com.google.android.gms.maps.model.LatLng
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Presenter for AddPlaceActivity
 *
 * [mView] - View class contract implementation.
 *
 * [mContext] - current context that is passed.
 */

class AddPlacePresenter(private val mView: AddPlaceContract.View, private val mContext: Context) : AddPlaceContract.Presenter {
    init {
        // The presenter registers itself with the view while being built, so the view can forward
        // input here.
        mView.setPresenter(this)
    }

    /**
     * Saving new place.
     *
     * [apiKey] - Current user token.
     *
     * [name] - Place name input.
     *
     * [circleId] - Circle that place belongs to.
     *
     * [address] - Place address text input.
     *
     * [radius] - Place radius size in meters.
     *
     * [latLng] - LatLng from map to set location
     */
    override fun savePlace(apiKey: String, name: String, circleId: Int, address: String, radius: Double, latLng: LatLng) {
        // The LatLng is split into latitude and longitude, which are passed last, after the
        // radius.
        NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).createPlace(apiKey, name, circleId, address, radius, latLng.latitude, latLng.longitude).enqueue(object : Callback<PlaceResponse> {
            override fun onFailure(call: Call<PlaceResponse>, t: Throwable) {
                mView.onError("Check your internet connection")
            }

            override fun onResponse(call: Call<PlaceResponse>, response: Response<PlaceResponse>) {
                // The body is checked for null first, so the !! on the next line cannot throw.
                if (response.isSuccessful && response.body() != null) {
                    val localResponse = response.body()!!
                    // A body whose success flag is false is dropped without calling the view.
                    if (localResponse.success) mView.onSuccess(localResponse.data)
                }
            }
        })
    }

    /**
     * Editing current place. Editing place, and changing place location lat and lng.
     *
     * [apiKey] - Current user token.
     *
     * [name] - Place name input.
     *
     * [circleId] - Circle that place belongs to.
     *
     * [radius] - Place radius size in meters.
     *
     * [latLng] - LatLng from map to set location
     */
    override fun editPlace(apiKey: String, placeId: Int, name: String, circleId: Int, address: String, radius: Double, latLng: LatLng) {
        NetworkingManager.getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT).updatePlace(apiKey, placeId, name, circleId, radius, latLng.latitude, latLng.longitude).enqueue(object: Callback<PlaceResponse> {
            override fun onFailure(call: Call<PlaceResponse>, t: Throwable) {
                mView.onError("Check your internet connection")
            }

            override fun onResponse(call: Call<PlaceResponse>, response: Response<PlaceResponse>) {
                if (response.isSuccessful && response.body() != null) {
                    val responseObj = response.body()
                    // Only a successful status with success true refreshes the view; HTTP errors
                    // produce no view call.
                    if (responseObj != null && responseObj.success) {
                        mView.onSuccessUpdateView()
                    }
                }
            }
        })
    }

    override fun onCreate() {

    }

    override fun onResume() {

    }
}
