// Stand-in for the Unity bridge library's call context (com.bytedance.unbridge).
// An async bridge method answers the game's call through it.
package com.bytedance.unbridge;

import org.json.JSONObject;

public class UNBridgeContext {
    private final String callName;

    UNBridgeContext(String callName) {
        this.callName = callName;
    }

    public void callBackResult(JSONObject result) {
        UNBridge.Listener listener = UNBridge.listener;
        if (listener != null) {
            listener.onCallback(callName, result);
        }
    }
}
