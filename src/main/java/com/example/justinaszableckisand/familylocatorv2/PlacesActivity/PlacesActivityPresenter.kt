/*
 * Fetches a circle's places for the places screen and passes them to its view. The init block
 * registers this presenter with the view, then loadAllUserPlaces enqueues an asynchronous getPlace
 * request. Only that request's callback talks to the view, and onCreate and onResume do nothing.
 */
package com.example.justinaszableckisand.familylocatorv2.PlacesActivity

import android.content.Context
import com.example.justinaszableckisand.familylocatorv2.DefaultConstants
import com.example.justinaszableckisand.familylocatorv2.NetworkingManager
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place.Place
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Presenter for PlaceActivity
 *
 * [view] - View class contract implementation.
 */
class PlacesActivityPresenter(val context: Context, val view: PlaceActivityContract.View) : PlaceActivityContract.Presenter {
    init {
        view.setPresenter(this)
    }

    /**
     * Calling endpoint to get all circle places.
     *
     * [circleId] - current circle.
     * [apiKey] - current user token.
     */
    override fun loadAllUserPlaces(circleId: Int, apiKey: String) {
        NetworkingManager.getMainApi(context, DefaultConstants.NETWORK_TYPE_ENDPOINT).getPlace(circleId, apiKey).enqueue(object : Callback<Place> {
            override fun onFailure(call: Call<Place>, t: Throwable) {
            }

            override fun onResponse(call: Call<Place>, response: Response<Place>) {
                if (response.isSuccessful) {
                    val place = response.body()
                    // A null body, or a body with success false, ends here without calling the
                    // view.
                    if (place != null && place.success) {
                        // A list of 3 places sends the whole body to loadFragment, while an empty
                        // list sends null.
                        if (place.data.size > 0) {
                            view.loadFragment(place)
                        } else {
                            view.loadFragment(null)
                        }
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
