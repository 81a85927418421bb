package com.example.justinaszableckisand.familylocatorv2.zUtils;

import android.animation.ValueAnimator;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

/**
 * Moves a map marker smoothly to a new position.
 */
public class MarkerAnimation {

    private static final long DURATION = 1000;

    /**
     * The path between the marker's current position and finalPosition comes from the interpolator.
     */
    public static void animateMarkerToICS(Marker marker, LatLng finalPosition, LatLngInterpolator latLngInterpolator) {
        LatLng startPosition = marker.getPosition();
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(DURATION);
        animator.addUpdateListener(animation -> marker.setPosition(
                latLngInterpolator.interpolate(animation.getAnimatedFraction(), startPosition, finalPosition)));
        animator.start();
    }
}
