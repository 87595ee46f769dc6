package com.example.xylogistics.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stored settings of the app. Every screen, the application and GPSUtils read and write the same
 * keys through whatever Context they hold, so all values live in one named preferences file.
 */
public class SpUtils {

    private static final String NAME = "xylogistics";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    /**
     * Written at once (commit), because the app may end its process with System.exit right after
     * a write, e.g. on logout.
     */
    public static void setString(Context context, String key, String value) {
        getSp(context).edit().putString(key, value).commit();
    }

    public static boolean getBooolean(Context context, String key, boolean defValue) {
        return getSp(context).getBoolean(key, defValue);
    }

    public static void setBooolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).commit();
    }
}
