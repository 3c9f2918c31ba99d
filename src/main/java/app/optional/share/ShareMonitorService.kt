/*
 * Connects the MonitorReporter interface to MonitorManager and to the SDK's logging. initMonitor
 * must run for an aid before reportEvent uses that aid. It adds version fields to the common
 * params, picks the config and report endpoints, registers them, and initializes the manager with
 * a ShareMonitorConfig. reportEvent then sends events to the manager instance for the same aid.
 * sendLog and log pass straight through to core data and the log manager.
 */
package app.optional.share

import android.content.Context
import android.util.Log
import com.bytedance.ttgame.framework.module.util.isI18nFlavor
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData
import com.bytedance.ttgame.sdk.module.core.internal.alog.Level
import com.bytedance.ttgame.sdk.module.core.internal.alog.LogManager
import com.bytedance.ttgame.sdk.module.utils.I18nUtils
import app.base.AppInfoUtils
import app.base.MonitorEvent
import app.base.MonitorManager
import app.base.MonitorReporter
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

class ShareMonitorService : MonitorReporter {
    private val domesticBaseUrl = "https://mon-us.example"
    private val overseasBaseUrl = "https://mon-global.example"
    override fun reportEvent(aid: String, event: MonitorEvent?) {
        // A null event is dropped without any report or log.
        if (null == event) return
        var json = event.extraJson
        // When the event has no extra JSON, a new object is built from category and metric, each
        // added only if it is non-null. If both are null, an empty object is reported.
        if (null == json) {
            json = JSONObject()
            try {
                json.let {
                    if (null != event.category) json.put("category", event.category)
                    if (null != event.metric) json.put("metric", event.metric)
                }
            } catch (e: JSONException) {
                Timber.e("share config error:${e.message}")
            }
        }
        MonitorManager.getInstance(aid).report(event.eventName, event.value, null,  json)
    }

    override fun initMonitor(
        context: Context,
        aid: String,
        commonParams: JSONObject?,
        configUrls: List<String>,
        reportUrls: List<String>
    ) {
        // A commonParams object passed in by the caller is changed in place, not copied, so the
        // caller sees the added version fields.
        val params = commonParams ?: JSONObject()
        try {
            params.put("app_version", AppInfoUtils.getVersionName(context))
            params.put("update_version_code", AppInfoUtils.getUpdateVersionCode(context))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // For i18n builds the caller's lists are ignored and replaced by a single endpoint, chosen
        // by whether I18nUtils reports America. Other builds use the caller's lists unchanged.
        val newConfigUrls = if (isI18nFlavor) mutableListOf(if (I18nUtils.isAmerica()) "$domesticBaseUrl/monitor/appmonitor/v2/settings" else "$overseasBaseUrl/monitor/appmonitor/v2/settings") else configUrls
        val newReportUrls = if (isI18nFlavor) mutableListOf(if (I18nUtils.isAmerica()) "$domesticBaseUrl/monitor/collect/" else "$overseasBaseUrl/monitor/collect/") else reportUrls
        MonitorManager.setConfigUrls(aid, newConfigUrls)
        MonitorManager.setReportUrls(aid, newReportUrls)
        MonitorManager.initialize(context, aid, params, ShareMonitorConfig())
    }

    override fun sendLog(logType: String?, logData: JSONObject?) {
        SdkCoreData.getInstance().sendLog(logType, logData)
    }

    override fun log(priority: Int, tag: String, msg: String) {
        // The four Android priorities map one to one onto log levels. VERBOSE, ASSERT and any
        // other value fall back to DEBUG.
        val level: Level = when (priority) {
            Log.DEBUG -> Level.DEBUG
            Log.INFO -> Level.INFO
            Log.WARN -> Level.WARN
            Log.ERROR -> Level.ERROR
            else -> Level.DEBUG
        }
        LogManager.log(level, tag, msg)
    }
}
