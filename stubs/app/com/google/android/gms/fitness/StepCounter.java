// Stand-in part of Google Fit (a device service): the device's step counter sensor, which the Fit
// clients read. Listening starts with the first read or subscription; a total is the counter's
// latest value, and there is none before the sensor has reported.
package com.google.android.gms.fitness;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;

import java.util.Calendar;
import java.util.Collections;

final class StepCounter {
    private static final SensorEventListener LISTENER = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            latest = event.values[0];
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };
    private static SensorManager listeningTo;
    private static float latest = -1;

    private StepCounter() {
    }

    static synchronized void listen(Context context) {
        SensorManager sensorManager =
                (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager == listeningTo) {
            return;
        }
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (sensor != null && sensorManager.registerListener(LISTENER, sensor, SensorManager.SENSOR_DELAY_NORMAL)) {
            listeningTo = sensorManager;
            latest = -1;
        }
    }

    static DataSet read(Context context, DataType dataType, long startMillis, long endMillis) {
        listen(context);
        return new DataSet(dataType, latest < 0 ? Collections.emptyList()
                : Collections.singletonList(new DataPoint(dataType, startMillis, endMillis, (int) latest)));
    }

    /** From local midnight until now. */
    static DataSet readToday(Context context, DataType dataType) {
        Calendar midnight = Calendar.getInstance();
        long now = midnight.getTimeInMillis();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        return read(context, dataType, midnight.getTimeInMillis(), now);
    }
}
