package com.example.justinaszableckisand.familylocatorv2.cMainScreen

interface LocationPermissionListener {

    //Listens if user pressed enable location button on a condtions dialog
    fun onUserLocationRequestClick()
}
