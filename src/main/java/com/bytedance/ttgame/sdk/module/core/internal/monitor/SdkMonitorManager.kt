package com.bytedance.ttgame.sdk.module.core.internal.monitor

import org.json.JSONObject
import timber.log.Timber

/**
 * The SDK's own performance and quality monitor: events and common logs land in the log under the
 * tag "sdk_monitor".
 */
object SdkMonitorManager {
    fun monitorEvent(serviceName: String, category: JSONObject?, metric: JSONObject?, extra: JSONObject?) {
        Timber.tag("sdk_monitor").i("event %s category=%s metric=%s extra=%s", serviceName, category, metric, extra)
    }

    fun monitorCommonLog(logType: String, log: JSONObject?) {
        Timber.tag("sdk_monitor").i("log %s %s", logType, log)
    }
}
