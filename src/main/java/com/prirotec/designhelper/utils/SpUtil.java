/*
 * Thin wrapper over the private SharedPreferences file "design_helper". Each getter returns the
 * given default when the key is missing, and each put or remove is committed with apply.
 */
package com.prirotec.designhelper.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings and saved state, in one SharedPreferences file.
 */
public class SpUtil {

    private final SharedPreferences mPreferences;

    public SpUtil(Context context) {
        mPreferences = context.getSharedPreferences("design_helper", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply changes the in-memory values at once and writes them to disk in the background. A
        // get straight after a put sees the new value, but a process crash before the write can
        // lose it.
        mPreferences.edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        mPreferences.edit().remove(key).apply();
    }
}
