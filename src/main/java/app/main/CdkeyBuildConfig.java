/*
 * Compile-time constants for the cdkey module build: package name, version name, release build
 * type, channel, config version 1, and debug mode off.
 */
package app.main;

public final class CdkeyBuildConfig {
    public static final String packageName = "com.bytedance.ttgame.module.cdkey.impl";
    public static final String versionName = "2.10.0";
    public static final boolean debugMode = false;
    public static final String buildType = "release";
    public static final String channel = "i18n";
    public static final int configVersion = 1;
}
