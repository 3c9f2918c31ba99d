/*
 * Sends a module's log lines to two places: Timber, tagged with the module name, and
 * SdkMonitorManager as a JSON record of level, event and message. Every level sends to the monitor
 * except debug, which sends only when isDebugMode is true. reportEvent builds separate category,
 * metrics and extra JSON objects from optional caller maps, adds status, error code, duration and
 * the module tag, and passes all three to monitorEvent. The tag is set once at construction and
 * used by every call.
 */
package core.base

import com.bytedance.ttgame.sdk.module.core.internal.monitor.SdkMonitorManager
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

class ModuleLogger(moduleFilter: String) {

    private var tag: String = moduleFilter

    fun debug(event: String?, message: String?) {
        Timber.tag(tag).d(formatMessage(event, message))

        // Timber output above always happens; the monitor copy of a debug line is sent only while
        // the SDK debug flag is set.
        if (isDebugMode()) {
            logToMonitor(
                logLevel = LogLevel.DEBUG,
                event = event,
                message = message
            )
        }
    }

    fun info(event: String?, message: String?) {
        Timber.tag(tag).i(formatMessage(event, message))

        logToMonitor(
            logLevel = LogLevel.INFO,
            event = event,
            message = message
        )
    }

    @JvmOverloads
    fun warn(event: String?, message: String?, throwable: Throwable? = null) {
        if (throwable == null) {
            Timber.tag(tag).w(formatMessage(event, message))
        } else {
            Timber.tag(tag).w(throwable, formatMessage(event, message))
        }

        logToMonitor(
            logLevel = LogLevel.WARN,
            event = event,
            message = message
        )
    }

    @JvmOverloads
    fun error(event: String?, message: String?, throwable: Throwable? = null) {
        if (throwable == null) {
            Timber.tag(tag).e(formatMessage(event, message))
        } else {
            Timber.tag(tag).e(throwable, formatMessage(event, message))
        }

        logToMonitor(
            logLevel = LogLevel.ERROR,
            event = event,
            message = message
        )
    }

    private fun formatMessage(event: String?, message: String?) =
        "event: $event message: $message"

    private fun logToMonitor(logLevel: LogLevel, event: String?, message: String?) {
        val logJson = JSONObject()
        // A failed put is only logged, and the partly filled object is still sent to the monitor
        // below.
        try {
            logJson.put("logLevel", logLevel)
            logJson.put("event", event)
            logJson.put("message", message)
        } catch (e: JSONException) {
            Timber.tag(tag).e(e.message)
        }

        SdkMonitorManager.monitorCommonLog(tag, logJson)
    }

    /**
     * 事件上报
     */
    @JvmOverloads
    fun reportEvent(
        service: String,
        status: Any,
        errorCode: Any = 0,
        duration: Long = -1,
        categoryMap: MutableMap<String, @JvmSuppressWildcards Any>? = null,
        metricsMap: MutableMap<String, @JvmSuppressWildcards Any>? = null,
        extraMap: MutableMap<String, @JvmSuppressWildcards Any>? = null
    ) {
        // A caller-supplied map is changed in place: status and error_code replace any keys with
        // those names before the map is copied into the JSONObject.
        val category = JSONObject(
            (categoryMap ?: mutableMapOf()).apply {
                this["status"] = status
                this["error_code"] = errorCode
            }.toMap()
        )
        val metrics = JSONObject(
            (metricsMap ?: mutableMapOf()).apply {
                // With the default argument, duration is sent as -1.
                this["duration"] = duration
            }.toMap()
        )
        val extraLog = JSONObject(
            (extraMap ?: mutableMapOf()).apply {
                this["module"] = tag
            }.toMap()
        )
        SdkMonitorManager.monitorEvent(
            service,
            category,
            metrics,
            extraLog,
        )
    }
}
