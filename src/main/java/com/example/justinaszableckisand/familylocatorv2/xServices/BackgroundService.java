/*
 * Foreground service that tracks GPS fixes and posts them to the backend with battery level, speed
 * and today's step count. onCreate connects a Google Fit client and shows the foreground
 * notification. onStartCommand then registers a location listener unless it is asked to stop. Each
 * fix passes through onLocationChanged, which applies an optional eco-mode accuracy filter, and
 * then sendLocationToServer. That method skips fixes within 30 m of the last saved position,
 * refreshes the step count from Fit history, and uploads only fixes more accurate than 60 m. Step
 * counts pass from the Fit read to the upload through shared preferences, stamped with the current
 * day.
 */
package com.example.justinaszableckisand.familylocatorv2.xServices;

import android.Manifest;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.example.justinaszableckisand.familylocatorv2.DefaultConstants;
import com.example.justinaszableckisand.familylocatorv2.NetworkingManager;
import com.example.justinaszableckisand.familylocatorv2.R;
import com.example.justinaszableckisand.familylocatorv2.cMainScreen.MainScreenActivity;
import com.example.justinaszableckisand.familylocatorv2.xServices.next.BasicApiResponse;
import com.example.justinaszableckisand.familylocatorv2.zUtils.HelperUtilitys;
import com.example.justinaszableckisand.familylocatorv2.zUtils.SharedPreferenceUtils;
import com.example.justinaszableckisand.familylocatorv2.zUtils.UserHelper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResult;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import retrofit2.Callback;
import retrofit2.Response;

public class BackgroundService extends Service implements GoogleApiClient.OnConnectionFailedListener,
        GoogleApiClient.ConnectionCallbacks{

    private  final  String TAG = "BackgroundService";
        /**
         * The service's own listener class, which shadows the platform LocationListener name
         * inside this file.
         */
        private LocationListener mLocationListener;
        private LocationManager mLocationManager;
        private final LocationServiceBinder binder = new LocationServiceBinder();
        /**
         * Minimum time between GPS updates in milliseconds (40 s), passed to
         * requestLocationUpdates.
         */
        private int LOCATION_INTERVAL = 40000;
        public static final int NOTIFICATION_ID = 39725;
        /**
         * Minimum distance between GPS updates in metres, passed to requestLocationUpdates.
         */
        private int LOCATION_DISTANCE = 25;
        /**
         * Built once and connected in onCreate; displayStepDataForToday reads step history through
         * it.
         */
        GoogleApiClient mGoogleApiClient;
        /**
         * Holds the last daily total from a Fit read; the upload takes its steps from shared
         * preferences, not from this field.
         */
        long totalUserSteps = 0;

        @Nullable
        @Override
        public IBinder onBind(Intent intent) {
            // If either location permission is missing, the service leaves the foreground and
            // stops itself, but the binder is still returned to the caller.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                stopForeground(true);
                stopSelf();
            }
            return binder;
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            // Only the "stop_foreground_service" action stops the service. Any other start,
            // including the null intent of a sticky restart, begins tracking.
            if (intent != null && intent.getAction() != null && intent.getAction().equals(
                    "stop_foreground_service")) {

                stopForeground(true);
                stopSelf();

                return START_STICKY;
            } else {
                super.onStartCommand(intent, flags, startId);
                // Started on its own (after boot), nothing else starts the tracking.
                startTracking();

                return START_STICKY;
            }
        }

        @Override
        public void onCreate() {
            Log.i(TAG, "onCreate");
            if (mGoogleApiClient == null) {
                // The client carries both the sensors and the history API; the history API serves
                // the daily step read.
                mGoogleApiClient = new GoogleApiClient.Builder(getApplicationContext())
                        .addConnectionCallbacks(this)
                        .addApi(Fitness.SENSORS_API)
                        .addApi(Fitness.HISTORY_API)
                        .build();
            }
            mGoogleApiClient.connect();
            // The service is promoted to the foreground with its minimum-priority status
            // notification as soon as it is created.
            startForeground(NOTIFICATION_ID, createNotification(this));
        }

        @Override
        public void onDestroy() {
            // Any exception while removing updates is logged and ignored, so the rest of
            // destruction still runs.
            if (mLocationManager != null) {
                try {
                    mLocationManager.removeUpdates(mLocationListener);
                } catch (Exception exc) {
                    Log.i(TAG, "fail to remove location listners, ignore", exc);
                }
            }
            Log.e(TAG, "onDestroy: service destroed");
            super.onDestroy();
        }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Log.i(TAG, "onConnected");
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.e(TAG, "onConnectionFailed");
    }

    /**
     * Receives GPS fixes and forwards them to sendLocationToServer together with the current
     * battery percentage.
     */
    private class LocationListener implements android.location.LocationListener {
            private Location mLastLocation;
            private final String TAG = "TESTBC";

            public LocationListener(String provider) {
                mLastLocation = new Location(provider);
            }

            @Override
            public void onLocationChanged(Location location) {
                mLastLocation = location;

                // With eco mode on, fixes of 500 m accuracy or worse are dropped here.
                // sendLocationToServer applies its own 60 m limit later, so this filter only
                // decides whether the step read and the permission report run for such fixes.
                if (HelperUtilitys.isEcoModeEnabled(BackgroundService.this)) {
                    if (mLastLocation.getAccuracy() < 500.0F) {
                        sendLocationToServer(mLastLocation, getBatteryPercentage(getBaseContext()));
                    }
                } else {
                    sendLocationToServer(mLastLocation, getBatteryPercentage(getBaseContext()));
                }
            }

            @Override
            public void onProviderDisabled(String provider) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

    }

        /**
         * Lets a bound client reach this service instance directly, for example to call
         * startTracking or stopTracking.
         */
        public class LocationServiceBinder extends Binder {
            public BackgroundService getService() {
                return BackgroundService.this;
            }
        }

        private void initializeLocationManager() {
            if (mLocationManager == null) {
                mLocationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
            }
        }

        /**
         * Each call builds a new listener and registers it for GPS updates using the interval and
         * distance above. A SecurityException or IllegalArgumentException is logged, and tracking
         * then does not start.
         */
        public void startTracking() {
            initializeLocationManager();
            mLocationListener = new LocationListener(LocationManager.GPS_PROVIDER);

            try {
                mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, LOCATION_INTERVAL, LOCATION_DISTANCE, mLocationListener);
            } catch (SecurityException | IllegalArgumentException ex) {
                Log.e(TAG, "startTracking: fail to request location update, ignore", ex);
            }

        }

        /**
         * Removes location updates through the same cleanup that onDestroy runs.
         */
        public void stopTracking() {
            onDestroy();
        }

    /**
     * Runs only when the user has step sharing switched on. Reads today's step total from Fit
     * history and stores it in shared preferences with today's date. The read finishes later in a
     * callback, so an upload made in the same pass may still carry the previously stored count.
     */
    private void displayStepDataForToday() {
        if (SharedPreferenceUtils.getInstance(this).getBoolanValue("user_steps_status", false)) {

            // The time range runs from midnight of the current local day to now.
            Calendar cal = Calendar.getInstance();
            cal.setTime(new Date());
            long endTime = cal.getTimeInMillis();
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            long startTime = cal.getTimeInMillis();

            DataReadRequest readRequest = new DataReadRequest.Builder()
                    .read(DataType.TYPE_STEP_COUNT_DELTA)
                    .setTimeRange(startTime, endTime, TimeUnit.MILLISECONDS)
                    .build();

            PendingResult<DataReadResult> pendingResult = Fitness.HistoryApi.readData(mGoogleApiClient, readRequest);

            pendingResult.setResultCallback(new ResultCallback<DataReadResult>() {
                @Override
                public void onResult(@NonNull DataReadResult dataReadResult) {

                    int totalSteps = 0;

                    // Every field value of every step-delta point is added up; for example, points
                    // of 120 and 80 steps give 200.
                    for (DataPoint dp : dataReadResult.getDataSet(DataType.TYPE_STEP_COUNT_DELTA).getDataPoints()) {
                        for (Field field : dp.getDataType().getFields()) {
                            int steps = dp.getValue(field).asInt();

                            totalSteps += steps;
                        }
                    }

                    totalUserSteps = totalSteps;

                    SharedPreferenceUtils.getInstance(BackgroundService.this).setValue("user_day_steps", totalUserSteps);
                    SharedPreferenceUtils.getInstance(BackgroundService.this).setValue("current_daytime_date", HelperUtilitys.getCurrentDay());
                }
            });
        }
    }

    /**
     * Reads the sticky battery broadcast and returns level divided by scale as a percentage,
     * truncated to an int. Level 57 of scale 100 gives 57, and level 3 of scale 4 gives 75. A null
     * context gives 0.
     */
    public static int getBatteryPercentage(Context context) {
        if (context == null) {
            return 0;
        }
        Intent batteryIntent = context.registerReceiver(null, new IntentFilter(
                Intent.ACTION_BATTERY_CHANGED));
        int level = batteryIntent != null ? batteryIntent.getIntExtra(
                BatteryManager.EXTRA_LEVEL, -1) : -1;
        int scale = batteryIntent != null ? batteryIntent.getIntExtra(
                BatteryManager.EXTRA_SCALE, -1) : -1;
        return (int) ((level / (float) scale) * 100.0f);
    }

    private static Notification createNotification(Context context) {

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "main_background_service");
        builder.setContentTitle(context.getString(R.string.app_name));
        builder.setContentText("Family Locator is running in the background");
        // Minimum priority keeps the status notification unobtrusive; tapping it opens the main
        // screen with a "main" extra.
        builder.setPriority(NotificationCompat.PRIORITY_MIN);
        Intent intent = new Intent(context, MainScreenActivity.class);
        intent.putExtra("main", "notEmpty");
        builder.setContentIntent(PendingIntent.getActivity(context, 0, intent, 0));
        builder.setColorized(true);
        builder.setSmallIcon(R.drawable.small_icon_fl);
        return builder.build();
    }
    private void sendLocationToServer(Location mLastLocation, int bateryLevel) {
        // Fixes within 30 m of the last saved background position are ignored entirely. The saved
        // position moves only when an accurate fix is uploaded below.
        if (HelperUtilitys.getTwoGeosDistanceInMeters(mLastLocation, UserHelper.getUserLastKnowPositionBackground(this)) > 30) {
            if (mLastLocation != null) {
                displayStepDataForToday();

                // The location-permission state is reported once. The preference is set before the
                // request goes out, so later fixes skip this call whatever the reply was.
                if (!SharedPreferenceUtils.getInstance(this).getBoolanValue("user_enabled_location_key", false)) {
                    SharedPreferenceUtils.getInstance(this).setValue("user_enabled_location_key", true);

                    String apiKey = SharedPreferenceUtils.getInstance(this).getStringValue("api_key", "");
                    retrofit2.Call<BasicApiResponse> result = NetworkingManager.getMainApi(this, DefaultConstants.NETWORK_TYPE_ENDPOINT).updateLocationPermission(apiKey, 1);
                    result.enqueue(new Callback<BasicApiResponse>() {
                        @Override
                        public void onResponse(retrofit2.Call<BasicApiResponse> call, Response<BasicApiResponse> response) {

                        }

                        @Override
                        public void onFailure(retrofit2.Call<BasicApiResponse> call, Throwable t) {

                        }
                    });
                }
                long currentSteps = 0;
                // If the stored step date is not today, the date is reset and 0 steps are sent, so
                // the previous day's total is not reported as today's.
                if (SharedPreferenceUtils.getInstance(this).getBoolanValue("user_steps_status", false)) {
                    if (SharedPreferenceUtils.getInstance(this).getStringValue("current_daytime_date", "").equals(HelperUtilitys.getCurrentDay())) {
                        currentSteps = SharedPreferenceUtils.getInstance(this).getLongValue("user_day_steps", 0);
                    } else {
                        SharedPreferenceUtils.getInstance(this).setValue("current_daytime_date", HelperUtilitys.getCurrentDay());
                    }

                }

                int actualSpeed = HelperUtilitys.getActualSpeed(mLastLocation.getSpeed());
                // Epoch time in seconds, narrowed to int for the API call.
                long time = System.currentTimeMillis() / 1000;

                // Only fixes with accuracy under 60 m are saved as the last position and uploaded.
                // Worse fixes are only logged, so the 30 m distance check keeps comparing against
                // the last accurate fix.
                if(mLastLocation.getAccuracy() < 60) {
                    UserHelper.saveLastUserKnowPosition(getBaseContext(), mLastLocation);
                    String apiKey = SharedPreferenceUtils.getInstance(this).getStringValue("api_key", "");
                    // Only the location, battery, accuracy, altitude, speed, steps and time
                    // arguments carry values; the seven leading arguments are passed as null.
                    retrofit2.Call<BasicApiResponse> result = NetworkingManager.getMainApi(this, DefaultConstants.NETWORK_TYPE_ENDPOINT).editUser(apiKey, null, null, null, null, null, null, null, mLastLocation.getLatitude(), mLastLocation.getLongitude(), bateryLevel, (double) mLastLocation.getAccuracy(), mLastLocation.getAltitude(), actualSpeed, currentSteps, (int) time);
                    result.enqueue(new Callback<BasicApiResponse>() {

                        @Override
                        public void onResponse(retrofit2.Call<BasicApiResponse> call, Response<BasicApiResponse> response) {

                            // Every outcome is only logged, and the saved position was already
                            // updated before the request was sent.
                            if (response.isSuccessful()) {

                                BasicApiResponse basicApiResponse = response.body();
                                if (basicApiResponse != null) {
                                    if (basicApiResponse.getSuccess()) {
                                        Log.i(TAG, "location response: " + response.toString());
                                        return;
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
                        public void onFailure(retrofit2.Call<BasicApiResponse> call, Throwable t) {
                            Log.e(TAG, "onFailure: error=" + t.getLocalizedMessage());
                        }


                    });
                }else {
                    Log.i(TAG, "location was not sent to the server, because accuracy was higher than 60 -> " + mLastLocation.getAccuracy() + "m");
                }
            }
        }
    }

    }
