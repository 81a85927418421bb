package com.example.justinaszableckisand.familylocatorv2.zUtils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preference file. Keys are listed in SharedPreferencesConstants; a key must be read
 * with the same type it was written with.
 */
public class SharedPreferenceUtils {

    private static final String PREFERENCES_NAME = "family_locator_preferences";
    private final SharedPreferences mPreferences;

    private SharedPreferenceUtils(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Android keeps one preferences object per file and process, so every instance shares the same
     * values; none is cached here, which keeps each instance tied to the current application.
     */
    public static SharedPreferenceUtils getInstance(Context context) {
        return new SharedPreferenceUtils(context);
    }

    public String getStringValue(String key, String defaultValue) {
        return mPreferences.getString(key, defaultValue);
    }

    public int getIntValue(String key, int defaultValue) {
        return mPreferences.getInt(key, defaultValue);
    }

    public long getLongValue(String key, long defaultValue) {
        return mPreferences.getLong(key, defaultValue);
    }

    public boolean getBoolanValue(String key, boolean defaultValue) {
        return mPreferences.getBoolean(key, defaultValue);
    }

    public void setValue(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public void setValue(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public void setValue(String key, long value) {
        mPreferences.edit().putLong(key, value).apply();
    }

    public void setValue(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public void clear() {
        mPreferences.edit().clear().apply();
    }
}
