package com.example.justinaszableckisand.familylocatorv2

/**
 * Only the circle id is passed, so implementers look up anything else themselves.
 */
interface OnCircleLongClick {

    /**
     * Method which is called when user long clicks a circle
     * @param circleId selected circle id
     */

    fun onCircleLongClick(circleId: Int)
}
