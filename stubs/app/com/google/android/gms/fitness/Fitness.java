// Stand-in for Google Fit (a device service): the Fit clients and APIs. Steps come from the
// device's step counter sensor (StepCounter); the clients answer only for an account that was
// granted Fit access.
package com.google.android.gms.fitness;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.function.Supplier;

public final class Fitness {
    public static final Api SENSORS_API = new Api("Fitness.SENSORS_API");
    public static final Api HISTORY_API = new Api("Fitness.HISTORY_API");
    public static final HistoryApi HistoryApi = new HistoryApi();

    private Fitness() {
    }

    public static HistoryClient getHistoryClient(Context context, GoogleSignInAccount account) {
        return new HistoryClient(context, account);
    }

    public static RecordingClient getRecordingClient(Context context, GoogleSignInAccount account) {
        return new RecordingClient(context, account);
    }

    public static ConfigClient getConfigClient(Context context, GoogleSignInAccount account) {
        return new ConfigClient(context);
    }

    /** The client's answer, or a failed task when the account holds no Fit access. */
    static <T> Task<T> answer(GoogleSignInAccount account, Supplier<T> result) {
        return account.getGrantedScopes().isEmpty()
                ? Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)))
                : Tasks.forResult(result.get());
    }
}
