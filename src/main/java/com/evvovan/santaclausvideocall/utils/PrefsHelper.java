package com.evvovan.santaclausvideocall.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stores the call set-up (caller name, number, call type, picture) in the app's preferences, where
 * the call screens read it back.
 */
public class PrefsHelper {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value, Context context) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getString(String key, String defaultValue, Context context) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void putInt(String key, int value, Context context) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /** 0 for a key never stored. */
    public static int getInt(String key, Context context) {
        return prefs(context).getInt(key, 0);
    }
}
