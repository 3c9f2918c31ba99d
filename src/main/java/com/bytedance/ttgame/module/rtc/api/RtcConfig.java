/*
 * Init settings for the voice service: a fixed app id, and a client role that stays 0 until set.
 */
package com.bytedance.ttgame.module.rtc.api;

public class RtcConfig {
    private final String appId;
    private int clientRole;

    public RtcConfig(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public int getClientRole() {
        return clientRole;
    }

    public void setClientRole(int clientRole) {
        this.clientRole = clientRole;
    }
}
