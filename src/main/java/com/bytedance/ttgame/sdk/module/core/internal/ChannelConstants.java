package com.bytedance.ttgame.sdk.module.core.internal;

import android.text.TextUtils;

import com.bytedance.ttgame.core.SdkConfig;

public class ChannelConstants {
    /** Base URL of the game server; set at start by DebugSdkUtils and setApiHosts. */
    public static String GSDK_SERVER_URL = "https://gsdk.snssdk.com/";

    /** The config's apiHost, when given, points every server call at that host. */
    public static void setApiHosts(SdkConfig config) {
        if (config != null && !TextUtils.isEmpty(config.apiHost)) {
            GSDK_SERVER_URL = config.apiHost.endsWith("/") ? config.apiHost : config.apiHost + "/";
        }
    }
}
