/*
 * Wraps Context.getSharedPreferences in private mode. Every read and write goes to the tt_game
 * file, except the four-argument putBoolean, which names its own file. Writes use apply, so they
 * take effect in memory at once and reach disk later.
 */
package core.base;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's key-value store: the "tt_game" preferences file unless a file is named.
 */
public class SpHelper {
    private static final String FILE = "tt_game";

    private static SharedPreferences sp(String file, Context context) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static String getString(String key, Context context) {
        return getString(key, context, null);
    }

    public static String getString(String key, Context context, String defValue) {
        return sp(FILE, context).getString(key, defValue);
    }

    public static void putString(String key, String value, Context context) {
        sp(FILE, context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, Context context, boolean defValue) {
        return sp(FILE, context).getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value, Context context) {
        // Only the overload below can write to another file, while getBoolean reads tt_game alone.
        putBoolean(FILE, key, value, context);
    }

    public static void putBoolean(String file, String key, boolean value, Context context) {
        sp(file, context).edit().putBoolean(key, value).apply();
    }

    /** Doubles are kept as their text. */
    public static double getDouble(String key, Context context, double defValue) {
        String value = getString(key, context);
        // There is no putDouble; the value is parsed from the string under key. For example, "1.5"
        // gives 1.5, a missing key gives defValue, and "abc" throws NumberFormatException.
        return value == null ? defValue : Double.parseDouble(value);
    }
}
