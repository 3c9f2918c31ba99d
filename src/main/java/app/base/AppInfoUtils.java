/*
 * Reads the host app's own package info to give its version name and version code, with an empty
 * name and a zero code when that info can't be found.
 */
package app.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/** The host app's version, from its package info. */
public class AppInfoUtils {
    /**
     * Looks up the host app's own package; a NameNotFoundException turns into null, which both
     * getters check before reading fields.
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static int getUpdateVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }
}
