package com.bytedance.ttgame.framework.module.network.ttnet;

import java.util.ArrayList;
import java.util.List;

import core.base.Header;

/**
 * Settings that every request to the game server carries: the app's package and version, and the
 * test environment header while BOE is on.
 */
public class TTRetrofitFactory {
    private static String packageName;
    private static String versionCode;
    private static boolean boe;
    private static String boeHeader;

    public static void init(String pkg, String version, boolean isBoe, String header) {
        packageName = pkg;
        versionCode = version;
        boe = isBoe;
        boeHeader = header;
    }

    public static List<Header> commonHeaders() {
        List<Header> headers = new ArrayList<>();
        if (packageName != null) {
            headers.add(new Header("User-Agent", packageName + "/" + versionCode));
        }
        if (boe) {
            headers.add(new Header("x-tt-env", boeHeader));
        }
        return headers;
    }
}
