/*
 * Callbacks for a confirm dialog; only the positive one receives the typed input.
 */
package com.example.justinaszableckisand.familylocatorv2

import android.app.Dialog

interface ConfirmDialogWithInputListeners {
    fun onPositiveClick(dialog: Dialog, input: String)
    fun onNegativeClick(dialog: Dialog)
}
