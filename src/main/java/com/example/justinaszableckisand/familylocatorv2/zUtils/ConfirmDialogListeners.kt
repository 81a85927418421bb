package com.example.justinaszableckisand.familylocatorv2.zUtils

import android.app.Dialog

/**
 * Each callback gets the dialog whose button was pressed.
 */
interface ConfirmDialogListeners {
    fun onPositiveButtonClick(dialog: Dialog)
    fun onNegativeButtonClick(dialog: Dialog)

}
