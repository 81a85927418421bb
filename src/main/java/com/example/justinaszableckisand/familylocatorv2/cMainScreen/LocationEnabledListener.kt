package com.example.justinaszableckisand.familylocatorv2.cMainScreen

//Listens if location was enabled after enable location dialog
interface LocationEnabledListener {
    fun onLocationEnabled()
}
