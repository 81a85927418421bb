// Stand-in for Google Sign-In (a sign-in service). The device has one account; it counts as signed
// in once the user has granted something. requestPermissions plays the consent screen: the user
// grants the asked scopes, and the caller's onActivityResult gets RESULT_OK for the request code on
// the main looper. Grants are kept in the SharedPreferences "google_sign_in", key "scopes".
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.FitnessOptions;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class GoogleSignIn {
    private GoogleSignIn() {
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        Set<String> granted = prefs(context).getStringSet("scopes", null);
        return granted == null ? null : new GoogleSignInAccount(granted);
    }

    public static GoogleSignInAccount getAccountForExtension(Context context, FitnessOptions options) {
        GoogleSignInAccount account = getLastSignedInAccount(context);
        return account != null ? account : new GoogleSignInAccount(Collections.emptySet());
    }

    public static boolean hasPermissions(GoogleSignInAccount account, FitnessOptions options) {
        return account != null && account.getGrantedScopes().containsAll(options.getImpliedScopes());
    }

    public static void requestPermissions(Activity activity, int requestCode, GoogleSignInAccount account,
            FitnessOptions options) {
        grant(activity, options);
        new Handler(Looper.getMainLooper()).post(() -> deliverResult(activity, requestCode));
    }

    public static void requestPermissions(Fragment fragment, int requestCode, GoogleSignInAccount account,
            FitnessOptions options) {
        grant(fragment.requireContext(), options);
        new Handler(Looper.getMainLooper()).post(
                () -> fragment.onActivityResult(requestCode, Activity.RESULT_OK, new Intent()));
    }

    private static void grant(Context context, FitnessOptions options) {
        Set<String> granted = new HashSet<>(prefs(context).getStringSet("scopes", Collections.emptySet()));
        for (Scope scope : options.getImpliedScopes()) {
            granted.add(scope.getScopeUri());
        }
        prefs(context).edit().putStringSet("scopes", granted).apply();
    }

    /** Activity.onActivityResult is protected; a result reaches it as any activity result would. */
    private static void deliverResult(Activity activity, int requestCode) {
        try {
            Method onActivityResult = Activity.class.getDeclaredMethod(
                    "onActivityResult", int.class, int.class, Intent.class);
            onActivityResult.setAccessible(true);
            onActivityResult.invoke(activity, requestCode, Activity.RESULT_OK, new Intent());
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("google_sign_in", Context.MODE_PRIVATE);
    }
}
