package com.example.justinaszableckisand.familylocatorv2

import android.app.Dialog

/**
 * Speed and units arrive as raw strings, so parsing them falls to implementers.
 */
interface SpeedDialogListeners {

    /**
     * Method which is called when user confirms speed in dialog
     * @param dialog this
     * @param speed speed, user entered
     * @param units units, user selected
     */

    fun onPositiveClick(dialog: Dialog, speed: String, units: String)

    /**
     * Method which is called when user cancels dialog
     * @param dialog this
     */

    fun onNegativeClick(dialog: Dialog)
}
