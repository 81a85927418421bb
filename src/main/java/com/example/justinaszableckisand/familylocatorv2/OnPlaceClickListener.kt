/*
 * Single-method listener that receives a CirclePlaceData when a place is clicked.
 */
package com.example.justinaszableckisand.familylocatorv2

import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Place.CirclePlaceData

interface OnPlaceClickListener {
    fun onPlaceClick(placeData: CirclePlaceData)
}
