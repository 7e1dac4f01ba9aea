/*
 * Static helpers that store and read string and float settings by key. Each call looks up the same
 * private preferences file by name, so no instance or setup is needed, and a missing key yields
 * the caller's default.
 */
package com.raldelix.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's settings, all kept in one SharedPreferences file.
 */
public class MyPref {

    private static final String PREF_NAME = "raldelix_pref";

    private static SharedPreferences getPreferences(Context mContext) {
        return mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getPref(Context mContext, String key, String defaultValue) {
        return getPreferences(mContext).getString(key, defaultValue);
    }

    public static float getPref(Context mContext, String key, float defaultValue) {
        return getPreferences(mContext).getFloat(key, defaultValue);
    }

    public static void setPref(Context mContext, String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read right after this sees the new value.
        getPreferences(mContext).edit().putString(key, value).apply();
    }

    public static void setPref(Context mContext, String key, float value) {
        getPreferences(mContext).edit().putFloat(key, value).apply();
    }
}
