/*
 * Coordinates SDK start-up by polling instead of waiting for a direct signal. startInit arms a
 * countdown timer, and each tick checks whether TeaAgent has a server device id. When it does, the
 * timer reports success and stops. If time runs out first, it reports a network or timeout
 * failure. A volatile initializing flag is set right after the timer starts and cleared on either
 * outcome, so a second startInit call in between fails at once with code -901004. Each outcome is
 * sent through reportInitResult to both monitor managers as a status and an error code.
 */
package app.main

import android.text.TextUtils

import com.bytedance.ttgame.core.SdkConfig
import com.bytedance.ttgame.core.SdkEngineCallback
import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.framework.module.util.CountDownTimer
import com.bytedance.ttgame.framework.module.util.isCnFlavor
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData
import com.bytedance.ttgame.sdk.module.core.internal.monitor.MonitorManager
import com.bytedance.ttgame.sdk.module.core.internal.monitor.SdkMonitorManager
import com.ss.android.common.applog.TeaAgent

import app.base.NetworkUtils

import org.json.JSONObject

import timber.log.Timber

class SdkInitializer {

    companion object InitHelper {

        const val INIT_LOG_TAG = "gsdk_init"
        /**
         * Period between device id checks while init is pending.
         */
        const val TICK_INTERVAL_MS = 2000L
        /**
         * Used only when the config's gsdkInitTimeout is 0.
         */
        const val INIT_TIMEOUT_MS = 30000L

        private const val INIT_RESULT_STATUS_EVENT = "init_result_status"
        private const val DEBUG_MONITOR_NAME = "game_debug_monitor"

        /**
         * Marked volatile so that writes made inside the timer callbacks are visible to other
         * threads calling getInitializing.
         */
        @Volatile
        private var initializing = false

        fun setInitializing(value: Boolean) {
            initializing = value
        }

        fun getInitializing(): Boolean = initializing

        /**
         * The declared return type is nullable, but this always returns a new instance with all
         * three fields set.
         */
        fun buildCallback(code: Int, did: String, msg: String): SdkEngineCallback? {
            return SdkEngineCallback().also {
                it.code = code
                it.did = did
                it.message = msg
            }
        }

        /**
         * 上报初始化结果
         *
         * @param status 0:成功 1:失败
         * @param code 失败错误码，成功时为0
         */
        fun reportInitResult(status: Int, code: Int) {
            // Any exception while building or sending the report is swallowed, so a reporting
            // failure never reaches the init flow.
            try {
                val statusJson = JSONObject()
                statusJson.put("status", status)
                statusJson.put("error_code", code)

                // The same status payload goes to both MonitorManager and SdkMonitorManager, once
                // as an event and once as a common log.
                MonitorManager.monitorEvent(
                    INIT_RESULT_STATUS_EVENT,
                    statusJson,
                    JSONObject(),
                    JSONObject()
                )

                SdkMonitorManager.monitorEvent(
                    INIT_RESULT_STATUS_EVENT,
                    statusJson,
                    JSONObject(),
                    JSONObject()
                )

                MonitorManager.monitorCommonLog(DEBUG_MONITOR_NAME, statusJson)
                SdkMonitorManager.monitorCommonLog(DEBUG_MONITOR_NAME, statusJson)
            } catch (ignore: Exception) {
            }
        }

        /**
         * Synchronized on the companion object, so two concurrent calls cannot both pass the
         * initializing check before the flag is set at the end.
         */
        @Synchronized
        fun startInit(
            sdkConfig: SdkConfig,
            callback: ICallback<SdkEngineCallback>?,
            useCallback: Boolean
        ) {

            if (this.getInitializing()) {
                val errorCallback = SdkEngineCallback()
                errorCallback.code = -901004
                errorCallback.message =
                    if (isCnFlavor()) "正在初始化中，请勿重复初始化" else "Initializing, please do not repeat initialization"

                Timber.tag(INIT_LOG_TAG).e("初始化失败,请勿重复初始化")
                callback?.onFailed(errorCallback)

                // 上报初始化结果
                this.reportInitResult(1, errorCallback.code)
                return
            }

            // 开始轮询gsdk的初始化结果，超时则失败
            object : CountDownTimer(
                if (sdkConfig.gsdkInitTimeout.toInt() == 0) INIT_TIMEOUT_MS else sdkConfig.gsdkInitTimeout.toLong(),
                TICK_INTERVAL_MS
            ) {

                override fun onTick(millisUntilFinished: Long) {
                    // 监测到初始化成功，则返回成功
                    if (!TextUtils.isEmpty(TeaAgent.getServerDeviceId())) {
                        Timber.tag(INIT_LOG_TAG).d("初始化已经成功,定时检查结束，返回初始化结果")
                        // 回调onSuccess
                        if (useCallback) {
                            callback?.onSuccess(buildCallback(0, TeaAgent.getServerDeviceId(), ""))
                        } else {
                            SdkCoreData.getInstance().initMainThreadCallBack(callback)
                        }
                        // Here "this" is the timer, so cancel stops the polling. Clearing the flag
                        // afterwards lets a later startInit be accepted.
                        this.cancel()
                        this@InitHelper.setInitializing(false)
                        // 上报初始化结果
                        this@InitHelper.reportInitResult(0, 0)
                    }
                }


                override fun onFinish() {
                    val result = SdkEngineCallback()
                    // 判断原因
                    if (!NetworkUtils.isNetworkAvailable()) {
                        result.code =
                            -901003
                        result.message =
                            if (isCnFlavor()) "请检查您的网络连接，然后重试" else "Please check your network connection, please try again"
                        Timber.tag(INIT_LOG_TAG).e("请检查您的网络连接，然后重试")
                    } else {
                        result.code =
                            -901002
                        result.message =
                            if (isCnFlavor()) "初始化失败，超时请重试" else "init timeout"
                        Timber.tag(INIT_LOG_TAG).e("初始化失败,定时检查停止")
                    }
                    // 上报初始化结果
                    this@InitHelper.reportInitResult(1, result.code)
                    // The flag is cleared before onFailed, so the callback can call startInit
                    // again straight away.
                    this@InitHelper.setInitializing(false)
                    // 回调onFailed
                    callback?.onFailed(buildCallback(result.code, "", result.message))
                }
            }.start()
            Timber.tag(INIT_LOG_TAG).d("初始化检查，计时器开始")
            this.setInitializing(true)

        }
    }
}
