package com.bytedance.ttgame.core;

import org.json.JSONObject;

/**
 * The "app" section of assets/config.json, read by ConfigLoader with Gson. rawConfig keeps the whole
 * section, including keys that no field maps.
 */
public class SdkConfig {
    public String appId;
    public String appName;
    public String channel;
    public String channelOp;
    public String channel_data;
    public int updateVersionCode;
    public String mainActivityName;
    public boolean mIsBoe;
    public boolean mIsSandBox;
    public boolean openLaunchTrace;
    public boolean isNeedVisitor;
    public boolean cleanApp;
    public boolean debug;
    /** Milliseconds to wait for the device id at start; 0 means the default. */
    public long gsdkInitTimeout;
    /** Base URL of the game server, replacing the built-in hosts when set. */
    public String apiHost;
    public transient JSONObject rawConfig;

    public String getChannelOp() {
        return channelOp;
    }

    public String getPayChannelOp() {
        return channelOp;
    }
}
