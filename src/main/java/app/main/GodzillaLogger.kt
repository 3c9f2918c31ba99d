/*
 * Sends log lines and crash-portrait hits to the SDK's monitoring and event channels. Each method
 * swallows its own exceptions, so none of them throws to the caller.
 */
package app.main

import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData
import com.bytedance.ttgame.sdk.module.core.internal.monitor.MonitorManager
import com.bytedance.ttgame.sdk.module.core.internal.monitor.SdkMonitorManager
import org.json.JSONObject
import timber.log.Timber

object GodzillaLogger {
    private const val LOG_TYPE = "godzilla_log_type"
    private const val HIT_RESULT_EVENT = "godzilla_hit_crash_portrait_result"
    /**
     * The same JSON goes to both monitor managers; null is ignored.
     */
    private fun sendMonitor(json: JSONObject?) {
        if (json != null) {
            MonitorManager.monitorCommonLog(LOG_TYPE, json)
            SdkMonitorManager.monitorCommonLog(LOG_TYPE, json)
        }
    }

    /**
     * 上报命中崩溃画像的事件
     */
    fun reportCrashHit(portrait: CrashPortrait?) {
        // Null portraits are dropped; the event carries the login id and the portrait's toString
        // text.
        if (portrait == null) return
        try {
            val json = JSONObject()
            json.put("login_id", GameSdkConfig.getLoginId())
            json.put("crash_msg", portrait.toString())
            SdkCoreData.getInstance().sendLog(HIT_RESULT_EVENT, json)
        } catch (e: Exception) {
        }
    }

    /**
     * 将DEBUG级别的log上报
     */
    fun logDebug(tag: String?, msg: String?) {
        // Logs locally through Timber first, then sends the same line to monitoring with null tag
        // or message replaced by empty strings; logWarning does the same at level "w".
        Timber.tag(tag).d(msg)
        try {
            val json = JSONObject()
            json.put("tag", tag ?: "")
            json.put("level", "d")
            json.put("message", msg ?: "")
            sendMonitor(json)
        } catch (e: Exception) {
        }
    }

    /**
     * 将WARN级别的log上报
     */
    fun logWarning(tag: String?, msg: String?) {
        Timber.tag(tag).w(msg)
        try {
            val json = JSONObject()
            json.put("tag", tag ?: "")
            json.put("level", "w")
            json.put("message", msg ?: "")
            sendMonitor(json)
        } catch (e: Exception) {
        }
    }
}
