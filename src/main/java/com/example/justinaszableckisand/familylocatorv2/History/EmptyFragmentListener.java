/*
 * Callback through which a fragment asks its host activity to swap in another fragment.
 */
package com.example.justinaszableckisand.familylocatorv2.History;

public interface EmptyFragmentListener {

    void onChangeFragmentClicked();
}
