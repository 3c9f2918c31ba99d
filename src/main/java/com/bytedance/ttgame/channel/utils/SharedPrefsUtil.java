/*
 * Reads and writes single values in private SharedPreferences: the boolean methods use the fixed
 * file, and putString uses the file its caller names.
 */
package com.bytedance.ttgame.channel.utils;

import android.content.Context;

/**
 * The debug switches' store: the "shared_prefs_doraemon" preferences file unless a file is named.
 */
public class SharedPrefsUtil {
    private static final String FILE = "shared_prefs_doraemon";

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply writes to disk in the background, so the value is readable at once in this
        // process.
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public static void putString(Context context, String file, String key, String value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
