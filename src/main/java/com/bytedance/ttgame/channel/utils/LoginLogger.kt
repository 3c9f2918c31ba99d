/*
 * Logs login messages at five levels. Each level writes to Timber under the given tag, then sends
 * the same text to both monitoring managers as a JSON record. Each format overload builds the text
 * with String.format and calls the plain overload, so the monitors get the finished text.
 */
package com.bytedance.ttgame.channel.utils

import com.bytedance.ttgame.sdk.module.core.internal.monitor.MonitorManager
import com.bytedance.ttgame.sdk.module.core.internal.monitor.SdkMonitorManager
import org.json.JSONObject
import timber.log.Timber

object LoginLogger {

    @JvmStatic
    fun v(tag: String, message: String) {
        Timber.tag(tag).v(message)
        monitorLog("VERBOSE", tag, message)
    }

    @JvmStatic
    fun v(tag: String, format: String, vararg args: Any) {
        // String.format uses the default locale and throws on a format that does not match its
        // arguments, in which case nothing is logged.
        v(tag, java.lang.String.format(format, *args))
    }

    @JvmStatic
    fun d(tag: String, format: String, vararg args: Any) {
        d(tag, java.lang.String.format(format, *args))
    }

    @JvmStatic
    fun d(tag: String, message: String) {
        Timber.tag(tag).d(message)
        monitorLog("DEBUG", tag, message)
    }

    @JvmStatic
    fun i(tag: String, message: String) {
        Timber.tag(tag).i(message)
        monitorLog("INFO", tag, message)
    }

    /** 统一格式化功能 */
    @JvmStatic
    fun i(tag: String, format: String, vararg args: Any) {
        i(tag, java.lang.String.format(format, *args))
    }

    @JvmStatic
    fun e(tag: String, message: String) {
        Timber.tag(tag).e(message)
        monitorLog("ERROR", tag, message)
    }

    @JvmStatic
    fun e(tag: String, format: String, vararg args: Any) {
        e(tag, java.lang.String.format(format, *args))
    }

    @JvmStatic
    fun w(tag: String, message: String) {
        Timber.tag(tag).w(message)
        monitorLog("WARN", tag, message)
    }

    /** 统一格式化功能 */
    @JvmStatic
    fun w(tag: String, format: String, vararg args: Any) {
        w(tag, java.lang.String.format(format, *args))
    }

    /**
     * Builds the record from the level name, a fixed module name, the tag and the message, then
     * sends the same object to both managers under one event name.
     */
    private fun monitorLog(logType: String, tag: String, message: String) {
        val jsonObject = JSONObject()
        with(jsonObject) {
            putOpt("logType", logType)
            putOpt("module", "gsdk_login")
            putOpt("tag", tag)
            putOpt("message", message)
        }
        MonitorManager.monitorCommonLog("game_debug_monitor", jsonObject)
        SdkMonitorManager.monitorCommonLog("game_debug_monitor", jsonObject)
    }
}
