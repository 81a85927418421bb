/*
 * On any intent it receives, it checks whether GPS or network location is on and, if so, calls the
 * listener it last saw resumed; the lifecycle callbacks set that reference on resume and clear it
 * on pause, so no paused screen is called.
 */
package com.example.justinaszableckisand.familylocatorv2.xServices.next;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;

import com.example.justinaszableckisand.familylocatorv2.MainApplication;
import com.example.justinaszableckisand.familylocatorv2.cMainScreen.LocationEnabledListener;

/**
 * Receives PROVIDERS_CHANGED and, when location is switched on, tells the resumed screen if it is
 * a LocationEnabledListener. It follows the resumed activity through the application's lifecycle
 * callbacks, so it must be created after MainApplication.onCreate has set the instance.
 */
public class BootGPSBroadcastReceiver extends BroadcastReceiver implements Application.ActivityLifecycleCallbacks {

    /**
     * Null while no LocationEnabledListener is in the foreground.
     */
    private LocationEnabledListener mResumedListener;

    /**
     * Each instance registers itself with the application for lifecycle callbacks.
     */
    public BootGPSBroadcastReceiver() {
        MainApplication.get().registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // getSystemService may return null; the guard below then treats location as off.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean enabled = locationManager != null
                && (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
        if (enabled && mResumedListener != null) {
            mResumedListener.onLocationEnabled();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // A resumed activity that is not a listener clears the field, so the previous screen is
        // not called while hidden.
        mResumedListener = activity instanceof LocationEnabledListener ? (LocationEnabledListener) activity : null;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Compared by reference, so a late pause of another activity does not clear the current
        // listener.
        if (activity == mResumedListener) {
            mResumedListener = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
