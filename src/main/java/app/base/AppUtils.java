/*
 * Checks whether a package is installed by asking the PackageManager for its info, using the
 * context held by ShareSdkManager.
 */
package app.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class AppUtils {
    /** Whether the app of this package is installed on the device. */
    public static boolean isAppInstalled(String packageName) {
        Context context = ShareSdkManager.getInstance().getContext();
        // With no SDK context or no package name there is nothing to look up, so the app counts as
        // not installed.
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
