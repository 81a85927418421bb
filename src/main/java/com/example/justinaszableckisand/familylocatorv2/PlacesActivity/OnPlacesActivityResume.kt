package com.example.justinaszableckisand.familylocatorv2.PlacesActivity

import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place.Place

/**
 * Callback for when the places activity resumes with the circle places.
 */
interface OnPlacesActivityResume {
    /**
     * Receives the circle's places each time the places activity resumes.
     */
    fun onPlacesActivityResume(circlePlaces: Place): Unit
}
