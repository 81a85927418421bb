/*
 * Callback for a tapped circle item, giving its CircleData, the cell view and its position.
 */
package com.example.justinaszableckisand.familylocatorv2;

import android.view.View;

import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Circle.CircleData;

public interface OnCircleSelectionClickListner {
    void onSelectedItemClick(CircleData circleData, View cellView, int position);
}
