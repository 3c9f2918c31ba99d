package com.bytedance.ttgame.framework.module.applog;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.ss.android.common.applog.TeaAgent;

/**
 * The SDK's view of AppLog: the ids that device registration gave, and the install channel.
 */
public class AppLogContext {
    private static final AppLogContext INSTANCE = new AppLogContext();

    public static AppLogContext getInstance() {
        return INSTANCE;
    }

    public String getServerDeviceId() {
        return TeaAgent.getServerDeviceId();
    }

    public String getInstallId() {
        return TeaAgent.getInstallId();
    }

    /** The sub-channel that the install package was tagged with (manifest meta-data "pango_channel"), or null. */
    public String getPangoLinkChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString("pango_channel");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
