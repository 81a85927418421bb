// Stand-in for Firebase Instance ID (Google's servers): one random token for this install, kept in
// the SharedPreferences "firebase_iid" and made anew after deleteInstanceId.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.io.IOException;
import java.util.UUID;

public final class FirebaseInstanceId {
    private final SharedPreferences prefs;

    private FirebaseInstanceId(Context context) {
        prefs = context.getSharedPreferences("firebase_iid", Context.MODE_PRIVATE);
    }

    /** Needs FirebaseApp.initializeApp first, as the real one does. */
    public static FirebaseInstanceId getInstance() {
        return new FirebaseInstanceId(FirebaseApp.getInstance().getApplicationContext());
    }

    public Task<InstanceIdResult> getInstanceId() {
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString("token", token).apply();
        }
        String issued = token;
        return Tasks.forResult(() -> issued);
    }

    /** Blocking, like the real one; it has no server to fail with an IOException. */
    public void deleteInstanceId() throws IOException {
        prefs.edit().remove("token").commit();
    }
}
