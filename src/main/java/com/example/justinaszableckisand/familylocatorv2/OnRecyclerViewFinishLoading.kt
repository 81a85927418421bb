/*
 * No-argument signal for when a RecyclerView finishes loading its items.
 */
package com.example.justinaszableckisand.familylocatorv2

interface OnRecyclerViewFinishLoading {

    fun onRecyclerViewFinishLoading()
}
