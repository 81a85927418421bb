// Stand-in for Google Fit (a device service): disabling Fit takes back the app's Fit grants, which
// the GoogleSignIn stand-in keeps in the SharedPreferences "google_sign_in", key "scopes".
package com.google.android.gms.fitness;

import android.content.Context;

import java.util.Collections;

public class ConfigClient {
    private final Context context;

    ConfigClient(Context context) {
        this.context = context;
    }

    public void disableFit() {
        context.getApplicationContext().getSharedPreferences("google_sign_in", Context.MODE_PRIVATE).edit()
                .putStringSet("scopes", Collections.emptySet()).apply();
    }
}
