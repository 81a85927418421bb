// Stand-in for the legacy Google Places picker (Google's servers): reads the picker's result
// intent, extras "name", "latitude", "longitude" (double) on success and "status_message" on
// RESULT_ERROR.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

public final class PlaceAutocomplete {
    public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER + 1;

    private PlaceAutocomplete() {
    }

    public static Place getPlace(Context context, Intent intent) {
        return new Place(intent.getStringExtra("name"),
                new LatLng(intent.getDoubleExtra("latitude", 0), intent.getDoubleExtra("longitude", 0)));
    }

    public static Status getStatus(Context context, Intent intent) {
        return new Status(CommonStatusCodes.ERROR, intent.getStringExtra("status_message"));
    }
}
