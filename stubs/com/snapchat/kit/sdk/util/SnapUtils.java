// Stand-in for Snap Kit's utilities (com.snapchat.kit.sdk.util.SnapUtils).
package com.snapchat.kit.sdk.util;

import android.content.pm.PackageManager;

public class SnapUtils {
    public static boolean isSnapchatInstalled(PackageManager packageManager, String packageName) {
        try {
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
