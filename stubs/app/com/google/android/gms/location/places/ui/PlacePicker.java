// Stand-in for the legacy Google Places picker (Google's servers). Its picker screen can't be had:
// the intent built here names the picker action, and whoever answers it returns the place as the
// extras PlaceAutocomplete reads.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

public final class PlacePicker {
    private PlacePicker() {
    }

    public static final class IntentBuilder {
        public Intent build(Activity activity)
                throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            return new Intent("com.google.android.gms.location.places.ui.PICK_PLACE");
        }
    }
}
