package com.bytedance.ttgame.framework.module.network.ttnet;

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
}
