package com.example.justinaszableckisand.familylocatorv2;

import android.view.View;

/**
 * Reports a circle tap with its adapter position and view type.
 */
public interface OnCircleSelectClickListener {
    void onCircleSelectClick(View view, int adapterPosition, int viewType);
}
