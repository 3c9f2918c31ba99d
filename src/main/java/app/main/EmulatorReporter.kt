/*
 * Writes emulator messages to the secure-service module log and sends the given environment value
 * as the login event log through the SDK core.
 */
package app.main

import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData
import core.base.ModuleLogger
import org.json.JSONException
import org.json.JSONObject

/**
 * 模拟器上报
 */
object EmulatorReporter {
    private val logger = ModuleLogger("gsdk_secure_service")
    private const val EMULATOR_TAG = "game_secure_emulator"
    private const val LOGIN_EVENT_NAME = "login_gpsdk_res"

    @JvmStatic
    fun logEmulatorMessage(message: String) {
        logger.info(EMULATOR_TAG, message)
    }

    fun reportEnvironment(environment: Int) {
        val jsonObject = JSONObject()
        try {
            // If put fails, the exception is only printed and the possibly empty object is still
            // sent.
            jsonObject.put("environment", environment)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        SdkCoreData.getInstance().sendLog(LOGIN_EVENT_NAME, jsonObject)
    }
}
