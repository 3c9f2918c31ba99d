package com.bytedance.ttgame.module.push.api;

/**
 * What a tap on the notification hands to the app, as extras of the launch intent.
 */
public class PushInfo {
    public final String openUrl;
    public final String extra;

    public PushInfo(String openUrl, String extra) {
        this.openUrl = openUrl;
        this.extra = extra;
    }
}
