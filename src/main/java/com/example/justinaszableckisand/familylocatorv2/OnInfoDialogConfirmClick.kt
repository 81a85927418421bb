package com.example.justinaszableckisand.familylocatorv2

import android.app.Dialog

/**
 * The dialog itself is handed over, so implementers decide whether to dismiss it.
 */
interface OnInfoDialogConfirmClick {

    /**
     * Method which is called when user confirms alert dialog
     * @param dialog this
     */

    fun onConfirmClick(dialog: Dialog)
}
