// Stand-in for the crash SDK's native crash catcher (com.bytedance.crash.nativecrash.NativeImpl).
// The real one installs signal handlers in native code; this build has no native part, so it only
// records that the home activity asked for it.
package com.bytedance.crash.nativecrash;

import android.content.Context;
import android.util.Log;

public class NativeImpl {
    /** Starts native crash catching for the app. */
    public static void a(Context context) {
        Log.i("NativeImpl", "native crash catching requested for " + context.getPackageName());
    }
}
