// Stand-in for Logger of the maker's common utility library (com.bytedance.common.utility, not
// served): debug lines go to the Android log while the "Logger" log tag is set to DEBUG.
package com.bytedance.common.utility;

import android.util.Log;

public class Logger {

    public static boolean debug() {
        return Log.isLoggable("Logger", Log.DEBUG);
    }

    public static void d(String tag, String message) {
        if (debug()) {
            Log.d(tag, message);
        }
    }
}
