/*
 * Callback that receives the ButtonSelf item whose settings button was tapped.
 */
package com.example.justinaszableckisand.familylocatorv2.Settings

interface OnButtonClick {
    fun onButtonClick(buttonPair: ButtonSelf)
}
