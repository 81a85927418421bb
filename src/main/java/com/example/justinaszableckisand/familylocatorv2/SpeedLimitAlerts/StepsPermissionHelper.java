/*
 * Reports whether the last signed-in Google account has granted Google Fit access to both
 * cumulative and delta step count data, checked against a fresh FitnessOptions for those two
 * types.
 */
package com.example.justinaszableckisand.familylocatorv2.SpeedLimitAlerts;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.data.DataType;

public class StepsPermissionHelper {
    public static boolean isUserEnabledStepPermissions(Context context) {
        FitnessOptions fitnessOptions = FitnessOptions.builder().addDataType(DataType.TYPE_STEP_COUNT_CUMULATIVE)
                .addDataType(DataType.TYPE_STEP_COUNT_DELTA).build();
        return GoogleSignIn.hasPermissions(GoogleSignIn.getLastSignedInAccount(context), fitnessOptions);
    }
}
