/*
 * Reports the device's location, battery level and step count to the server for the main map
 * screen. sendLocationToServer sends an update only when the device has moved more than 200 m from
 * the last position that was sent and the fix accuracy is under 450 m. Step totals come from the
 * Google Fit history client through insertAndReadData, which stores the daily total in shared
 * preferences; the update reads that stored value. The API key and last known position are also
 * kept in shared preferences, which this presenter shares with other code through
 * SharedPreferenceUtils and UserHelper.
 */
package com.example.justinaszableckisand.familylocatorv2.cMainScreen;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import androidx.annotation.NonNull;

import com.example.justinaszableckisand.familylocatorv2.DefaultConstants;
import com.example.justinaszableckisand.familylocatorv2.NetworkingManager;
import com.example.justinaszableckisand.familylocatorv2.xServices.next.BasicApiResponse;
import com.example.justinaszableckisand.familylocatorv2.zUtils.HelperUtilitys;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;
import com.example.justinaszableckisand.familylocatorv2.zUtils.UserHelper;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MapPresenter implements MapContract.Presenter {
    private final Context mContext;
    private final MapContract.View mView;
    /**
     * Log tag taken from the class's simple name.
     */
    private final String TAG = MapPresenter.class.getSimpleName();
    /**
     * Built once in the constructor and used by getGoogleAccount to get the account that the
     * Fitness history client reads from.
     */
    private FitnessOptions mFitnessOptions;

    public MapPresenter(Context context, MapContract.View mainView) {
        this.mContext = context;
        this.mView = mainView;
        this.mView.setPresenter(this);

        // Asks for write access to both the step-count delta and its aggregate type; the same
        // options object is used for every account lookup.
        mFitnessOptions = FitnessOptions.builder()
                .addDataType(DataType.TYPE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_WRITE)
                .addDataType(DataType.AGGREGATE_STEP_COUNT_DELTA, FitnessOptions.ACCESS_WRITE)
                .build();
    }

    /**
     * These contract methods and the lifecycle hooks below have empty bodies, so calling them does
     * nothing.
     */
    @Override
    public void getCirclePlaces(String circleId, String locationFilter) {

    }

    @Override
    public void getCircleUsers(String circleId) {

    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void sendLocationToServer(Location mLocation, int batteryLevel) {
        // Stays 0 when step tracking is turned off, so the server still receives a step value.
        long steps = 0;
        if (SharedPreferenceUtils.getInstance(mContext).getBoolanValue("user_steps_status", false)) {
            // The step fetch finishes asynchronously, so the read on the next line sees the total
            // stored by an earlier fetch, or 0 if none has been stored yet.
            insertAndReadData();
            steps = SharedPreferenceUtils.getInstance(mContext).getLongValue("user_day_steps", 0);
        } else {
            Log.i(TAG, "getCirclePlaces: steps permissions not allowed.");
        }

        // Distance is measured against the last position saved by this method, not against the
        // last fix received.
        float meterDifference = HelperUtilitys.getTwoGeosDistanceInMeters(mLocation, UserHelper.getUserLastKnowPosition(mContext));

        // For example, a move of 150 m sends nothing, while a move of 250 m goes on to the
        // accuracy check.
        if (meterDifference > 200) {
            // Converts milliseconds to whole seconds; for example, 12345 ms becomes 12.
            final long unixTime = System.currentTimeMillis() / 1000L;

            final int actualSpeed = HelperUtilitys.getActualSpeed(mLocation.getSpeed());

            // A fix reported at 30 m accuracy is sent, while one at 500 m is only logged.
            if (mLocation.getAccuracy() < 450) {
                // Saved before the request is queued and whatever the reply, so the next distance
                // check measures from this fix even if the upload fails.
                UserHelper.saveLastUserKnowPosition(mContext, mLocation);
                // The seven leading nulls leave those user fields unset. Only location, battery,
                // accuracy, altitude, speed, steps and time are supplied.
                NetworkingManager
                        .getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT)
                        .editUser(
                                SharedPreferenceUtils.getInstance(mContext).getStringValue("api_key", ""),
                                null, null, null, null, null, null, null, mLocation.getLatitude(), mLocation.getLongitude(),
                                batteryLevel, (double) mLocation.getAccuracy(), mLocation.getAltitude(), actualSpeed, steps,
                                (int) unixTime)
                        .enqueue(new Callback<BasicApiResponse>() {
                            @Override
                            public void onResponse(Call<BasicApiResponse> call, Response<BasicApiResponse> response) {
                                // Every reply is only logged; none of the outcomes changes saved
                                // state or the view.
                                if (response.isSuccessful()) {
                                    BasicApiResponse result = response.body();
                                    if (result != null) {
                                        if (result.getSuccess()) {
                                            Log.i("Location update", "location response: " + response.toString());
                                        } else {
                                            Log.e(TAG, "onResponse: result.getSuccess() == false");
                                        }
                                    } else {
                                        Log.e(TAG, "onResponse: result == null || result.getData() == null");
                                    }
                                } else {
                                    Log.e(TAG, "onResponse: result.cod != 200");
                                }
                            }

                            @Override
                            public void onFailure(Call<BasicApiResponse> call, Throwable t) {
                                Log.e(TAG, "onFailure: error=" + t.getLocalizedMessage());
                            }
                        });
            } else {
                Log.d("location", "location was not sent to the server, because accuracy was higher than 450 -> " + mLocation.getAccuracy() + "m");
            }
        }
    }

    @Override
    public void updateLocationPermission(@NotNull String apiKey, int status) {
        NetworkingManager
                .getMainApi(mContext, DefaultConstants.NETWORK_TYPE_ENDPOINT)
                .updateLocationPermission(
                        SharedPreferenceUtils.getInstance(mContext).getStringValue("api_key", ""), status)
                .enqueue(new Callback<BasicApiResponse>() {
                    @Override
                    public void onResponse(Call<BasicApiResponse> call, Response<BasicApiResponse> response) {

                    }

                    @Override
                    public void onFailure(Call<BasicApiResponse> call, Throwable t) {

                    }
                });
    }

    /**
     * Returns the account that GoogleSignIn associates with mFitnessOptions; the history client
     * reads through it.
     */
    private GoogleSignInAccount getGoogleAccount() {
        return GoogleSignIn.getAccountForExtension(mContext, mFitnessOptions);
    }

    /**
     * Reads today's total of step-count deltas and, on success, writes it under user_day_steps; on
     * failure it only logs, so the previously stored total stays.
     */
    private void insertAndReadData() {
        Task<DataSet> response = Fitness.getHistoryClient(mContext, getGoogleAccount())
                .readDailyTotal(DataType.TYPE_STEP_COUNT_DELTA);

        response.addOnSuccessListener(new OnSuccessListener<DataSet>() {
            @Override
            public void onSuccess(DataSet dataSet) {
                // An empty data set counts as 0 steps; otherwise the first data point's steps
                // field is read as an int and widened to long.
                long total = dataSet.isEmpty()
                        ? 0
                        : dataSet.getDataPoints().get(0).getValue(Field.FIELD_STEPS).asInt();

                SharedPreferenceUtils.getInstance(mContext).setValue("user_day_steps", total);
            }
        });

        response.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Log.e(TAG, "There was a problem reading the data." + e.toString());
            }
        });

    }


}
