package app.main;

import android.os.Build;

/** Whether the platform limits reflection on its non-public members (Android 9 and later). */
final class ReflectionAccessCheck {
    private ReflectionAccessCheck() {
    }

    static boolean isEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }
}
