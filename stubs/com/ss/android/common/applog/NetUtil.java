// Stand-in for the AppLog analytics SDK's request helper (com.ss.android.common.applog.NetUtil):
// the common params that go with every request: ids from device registration, app and OS details.
package com.ss.android.common.applog;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.util.Locale;
import java.util.Map;

public class NetUtil {

    /** The flag is taken as callers pass it; this stand-in fills the same params either way. */
    public static void putCommonParams(Map<String, ? super String> params, boolean isApi) {
        String did = TeaAgent.getServerDeviceId();
        if (!did.isEmpty()) {
            params.put("device_id", did);
            params.put("iid", TeaAgent.getInstallId());
        }
        Context context = TeaAgent.appContext;
        if (context != null) {
            params.put("app_package", context.getPackageName());
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                if (info.versionName != null) {
                    params.put("version_name", info.versionName);
                }
                params.put("version_code", String.valueOf(info.versionCode));
            } catch (Exception ignored) {
                // no package info: the version params stay out
            }
        }
        params.put("device_platform", "android");
        params.put("os", "android");
        params.put("os_version", String.valueOf(Build.VERSION.RELEASE));
        params.put("os_api", String.valueOf(Build.VERSION.SDK_INT));
        params.put("device_type", String.valueOf(Build.MODEL));
        params.put("device_brand", String.valueOf(Build.BRAND));
        params.put("language", Locale.getDefault().getLanguage());
    }
}
