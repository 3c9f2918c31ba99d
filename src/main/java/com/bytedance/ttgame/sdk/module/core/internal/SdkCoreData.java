package com.bytedance.ttgame.sdk.module.core.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.ttgame.channel.debugflag.DebugFlagManager;
import com.bytedance.ttgame.core.SdkConfig;
import com.bytedance.ttgame.core.SdkEngineCallback;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.lib.AppLogNewUtils;

import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;

/**
 * The SDK's process-wide state: the application context, the loaded config and the AppLog session.
 */
public class SdkCoreData {
    public static Context appContext;

    private static final SdkCoreData INSTANCE = new SdkCoreData();

    private SdkConfig config;
    private Map<String, Object> channelConfig;
    private final String sessionValue = UUID.randomUUID().toString();

    public static SdkCoreData getInstance() {
        return INSTANCE;
    }

    public Context getAppContext() {
        return appContext;
    }

    public SdkConfig getConfig() {
        return config;
    }

    public void setConfig(SdkConfig config) {
        this.config = config;
    }

    public Map<String, Object> getChannelConfig() {
        return channelConfig;
    }

    public void setChannelConfig(Map<String, Object> channelConfig) {
        this.channelConfig = channelConfig;
    }

    /** Debug is on by config.json, or by the debug switch that Channel.setDebug keeps. */
    public boolean isDebug() {
        return (config != null && config.debug) || DebugFlagManager.isDebugActive();
    }

    public String getSessionValue() {
        return sessionValue;
    }

    /** Starts AppLog, whose device registration gives the device id that init waits for. */
    public void init(Context context, SdkConfig config, ICallback<SdkEngineCallback> callback) {
        appContext = context.getApplicationContext();
        this.config = config;
        TeaAgent.init(appContext);
    }

    /** Reports the registered device id to the callback on the main thread. */
    public void initMainThreadCallBack(ICallback<SdkEngineCallback> callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            SdkEngineCallback result = new SdkEngineCallback();
            result.did = TeaAgent.getServerDeviceId();
            callback.onSuccess(result);
        });
    }

    public void sendLog(String event, JSONObject params) {
        AppLogNewUtils.onEventV3(event, params);
    }
}
