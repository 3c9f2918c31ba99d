package com.bytedance.ttgame.sdk.module.core.internal.monitor

import android.util.Log
import org.json.JSONObject

/**
 * The local debug monitor: monitor events and common logs land in the Android log, whatever the
 * debug flag, under the tag "debug_monitor".
 */
object MonitorManager {
    fun monitorEvent(serviceName: String, category: JSONObject?, metric: JSONObject?, extra: JSONObject?) {
        Log.i("debug_monitor", "event $serviceName category=$category metric=$metric extra=$extra")
    }

    fun monitorCommonLog(logType: String, log: JSONObject?) {
        Log.i("debug_monitor", "log $logType $log")
    }
}
