package com.bytedance.ttgame.sdk.module.core.internal.monitor

import android.util.Log
import org.json.JSONObject

/**
 * The SDK's own performance and quality monitor: events and common logs land in the Android log,
 * whatever the debug flag, under the tag "sdk_monitor".
 */
object SdkMonitorManager {
    fun monitorEvent(serviceName: String, category: JSONObject?, metric: JSONObject?, extra: JSONObject?) {
        Log.i("sdk_monitor", "event $serviceName category=$category metric=$metric extra=$extra")
    }

    fun monitorCommonLog(logType: String, log: JSONObject?) {
        Log.i("sdk_monitor", "log $logType $log")
    }
}
