/*
 * Hands every received broadcast off to BackgroundService; the incoming intent is not forwarded,
 * only a fresh explicit intent for the service is started.
 */
package com.example.justinaszableckisand.familylocatorv2;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import androidx.legacy.content.WakefulBroadcastReceiver;

import com.example.justinaszableckisand.familylocatorv2.xServices.BackgroundService;

/**
 * Started on broadcast to launch BackgroundService while holding a wake lock.
 */
public class AutostartReceiver extends WakefulBroadcastReceiver
{
    @Override
    public void onReceive (Context context, Intent intent)
    {
        PreferenceManager.getDefaultSharedPreferences(context);

        Intent i = new Intent(context, BackgroundService.class);

        // The wake lock taken here is released once the service passes this same intent to
        // completeWakefulIntent.
        startWakefulService(context, i);
    }

}
