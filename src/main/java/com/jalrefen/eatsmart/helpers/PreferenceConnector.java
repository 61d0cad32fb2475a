/*
 * All settings live in one private SharedPreferences file. Writes use apply, which updates memory
 * at once and saves to disk later, so a read right after a write sees the new value.
 */
package com.jalrefen.eatsmart.helpers;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceConnector {

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("EAT_SMART_PREFERENCES", Context.MODE_PRIVATE);
    }

    public static void writeString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static void writeFloat(Context context, String key, float value) {
        getPreferences(context).edit().putFloat(key, value).apply();
    }

    public static void writeInteger(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    /**
     * defValue is returned when the key was never written.
     */
    public static String readString(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }
}
