package com.example.justinaszableckisand.familylocatorv2;

import android.view.View;

/**
 * Reports a circle tap with its adapter position and circle id.
 */
public interface OnCircleSelectClickListener {
    void onCircleSelectClick(View view, int adapterPosition, int circleId);
}
