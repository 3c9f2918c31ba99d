package com.bytedance.ttgame.unity.module;

import com.bytedance.ttgame.unity.plugin.SdkLog;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A bridge module that the Unity game calls through UNBridge.
 */
public interface BaseModule {
    Gson GSON = new Gson();

    /** Puts one value into a result for the game; a JSON error leaves the key out. */
    static void add(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            SdkLog.e("BaseModule", "add " + key + " failed: " + e.getMessage());
        }
    }
}
