// Stand-in for the GPM performance monitor (com.bytedance.frameworks.gpm). The real monitor samples
// frame rate and CPU in native code; this one has no native part. It keeps the running scene: a
// scene event "start" begins the scene and "end" ends it, each told to the scene notifier. Each
// scene event, and each memory reading (this process's PSS and the device RAM, through RAMUtil),
// goes to the config's uploader as one JSON record.
package com.bytedance.frameworks.gpm;

import android.content.Context;
import android.util.Log;

import com.bytedance.frameworks.gpm.util.RAMUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GPMMonitor {
    private static final String TAG = "GPMMonitor";

    private static volatile GPMConfig config;
    private static volatile Context context;
    private static volatile String scene;

    public static void init(Context appContext, GPMConfig gpmConfig) {
        context = appContext.getApplicationContext();
        config = gpmConfig;
    }

    public static synchronized void logSceneEvent(String sceneName, String event) {
        GPMConfig current = config;
        if (current == null) {
            Log.w(TAG, "not initialized, scene event dropped");
            return;
        }
        if ("start".equals(event)) {
            scene = sceneName;
            if (current.sceneNotifier != null) {
                current.sceneNotifier.notifySceneStart(put(new JSONObject(), "name", sceneName).toString());
            }
        }
        JSONObject record = record(current, sceneName);
        upload(current, put(record, "event", event));
        if ("end".equals(event) && sceneName.equals(scene)) {
            scene = null;
            if (current.sceneNotifier != null) {
                current.sceneNotifier.notifySceneEnd();
            }
        }
    }

    public static void logMemoryUsage() {
        GPMConfig current = config;
        if (current == null || !current.memorySwitch) {
            return;
        }
        JSONObject record = record(current, scene);
        put(record, "event", "memory");
        put(record, "pss_kb", RAMUtil.getMemoryUsage(context));
        upload(current, put(record, "ram_kb", RAMUtil.getRAMSize()));
    }

    private static JSONObject record(GPMConfig current, String sceneName) {
        JSONObject record = new JSONObject();
        put(record, "aid", current.aid);
        put(record, "region", String.valueOf(current.region));
        put(record, "scene", sceneName);
        return put(record, "timestamp", System.currentTimeMillis());
    }

    private static void upload(GPMConfig current, JSONObject record) {
        if (current.uploader != null) {
            current.uploader.upload(record.toString());
        }
    }

    private static JSONObject put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            Log.w(TAG, e);
        }
        return json;
    }
}
