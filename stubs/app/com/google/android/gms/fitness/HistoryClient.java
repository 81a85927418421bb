// Stand-in for Google Fit (a device service): reads today's steps from the step counter sensor.
package com.google.android.gms.fitness;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.tasks.Task;

public class HistoryClient {
    private final Context context;
    private final GoogleSignInAccount account;

    HistoryClient(Context context, GoogleSignInAccount account) {
        this.context = context;
        this.account = account;
    }

    /** One point with today's total, or none before the sensor has reported. */
    public Task<DataSet> readDailyTotal(DataType dataType) {
        return Fitness.answer(account, () -> StepCounter.readToday(context, dataType));
    }
}
