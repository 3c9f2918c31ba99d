package com.bytedance.ttgame.sdk.module.core.internal.monitor

import org.json.JSONObject
import timber.log.Timber

/**
 * The local debug monitor: monitor events and common logs land in the log under the tag
 * "debug_monitor".
 */
object MonitorManager {
    fun monitorEvent(serviceName: String, category: JSONObject?, metric: JSONObject?, extra: JSONObject?) {
        Timber.tag("debug_monitor").i("event %s category=%s metric=%s extra=%s", serviceName, category, metric, extra)
    }

    fun monitorCommonLog(logType: String, log: JSONObject?) {
        Timber.tag("debug_monitor").i("log %s %s", logType, log)
    }
}
