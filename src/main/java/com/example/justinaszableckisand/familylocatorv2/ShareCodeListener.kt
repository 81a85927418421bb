/*
 * Dialog callbacks for a typed selection click and a negative click.
 */
package com.example.justinaszableckisand.familylocatorv2

import android.app.Dialog

interface ShareCodeListener {
    fun onSelectedButtonClick(type: Int, dialog: Dialog)
    fun onNegativeClick(dialog: Dialog)
}
