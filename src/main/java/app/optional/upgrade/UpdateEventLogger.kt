/*
 * Builds analytics events for each step of the upgrade flow and sends each one through
 * SdkCoreData.getInstance().sendLog under a fixed event name. The steps covered are the check, the
 * quit choice, the download, TapTap and Google Play routing, the APK-versus-H5 decision and the
 * jump requests. Every method creates a fresh JSONObject and fills it inside a try block, then
 * sends it after that block. A JSONException therefore only cuts the payload short and goes to
 * UpgradeLogger.logJsonError; the event is still sent. No state is kept between calls, and callers
 * decide the order in which events fire.
 */
package app.optional.upgrade

import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object UpdateEventLogger {
    private const val CHECK_START_EVENT = "update_check_start"

    private const val CHECK_FINISH_EVENT = "update_check_finish"

    private const val QUIT_EVENT = "update_quit"

    private const val DOWNLOAD_START_EVENT = "update_download_start"

    private const val DOWNLOAD_FINISH_EVENT = "update_download_finsh"

    private const val JUMP_TO_GOOGLE_REQUEST_EVENT = "update_jump_to_google_request"

    private const val CHECK_TAPTAP_CHANNEL_PACKAGE_EVENT = "update_check_taptap_channel_package"

    private const val CHECK_ENABLE_TAPTAP_EVENT = "update_check_enable_taptap"

    private const val CHECK_TAPTAP_STORE_EVENT = "update_check_taptap_store"

    private const val JUMP_TO_TAPTAP_REQUEST_EVENT = "update_jump_to_taptap_request"

    private const val JUDGE_TYPE_RESULT_EVENT = "update_judge_type_result"

    private const val JUMP_TO_BROWSER_REQUEST_EVENT = "update_jump_to_browser_request"

    private const val INTERNAL_UPDATE_REQUEST_EVENT = "update_internal_update_request"

    /**
     * Values written to is_continue by logQuit, as strings rather than booleans: true becomes
     * CONTINUE_YES and false becomes CONTINUE_NO.
     */
    private const val CONTINUE_NO = "1"
    private const val CONTINUE_YES = "2"

    fun logCheckStart(packageVersion: String?) {
        val params = JSONObject()
        try {
            // With org.json, putting a null value removes the key, so a null packageVersion sends
            // the event with an empty payload rather than a null field.
            params.put("package_version", packageVersion)
        } catch (e: JSONException) {
            UpgradeLogger.logJsonError(e.toString())
        }
        SdkCoreData.getInstance().sendLog(CHECK_START_EVENT, params)
    }

    internal fun logCheckFinish(checkInfo: UpgradeLogInfo) {
        val params = JSONObject()
        try {
            // Fields are copied one by one from checkInfo; if any put throws, the later keys,
            // including upgrade_section, are left out, but the event is still sent.
            params.put("package_version", checkInfo.versionName)
            // maxVersion fills target_package_version and is also the upper end of upgrade_section
            // below.
            params.put("target_package_version", checkInfo.maxVersion)
            params.put("url", checkInfo.url)
            params.put("is_success", checkInfo.isSuccess)
            params.put("error_msg", checkInfo.errorMsg)
            params.put("error_times", checkInfo.errorCount)
            params.put("error_code", checkInfo.errorCode)
            params.put("update_check_result", checkInfo.updateCheckResult)
            params.put("duration", checkInfo.duration)
            params.put("upgrade_type", checkInfo.upgradeType)
            // upgrade_section is the pair [minVersion, maxVersion]; for example, minVersion "1.0"
            // and maxVersion "1.4" give ["1.0","1.4"].
            val upgradeSection = JSONArray(listOf(checkInfo.minVersion, checkInfo.maxVersion))
            params.put("upgrade_section", upgradeSection)
        } catch (e: JSONException) {
            UpgradeLogger.logJsonError(e.toString())
        }
        SdkCoreData.getInstance().sendLog(CHECK_FINISH_EVENT, params)
    }

    fun logQuit(isContinue: Boolean) {
        val params = JSONObject()
        try {
            // For example, logQuit(true) sends is_continue = "2" and logQuit(false) sends "1".
            val result = if (isContinue) {
                CONTINUE_YES
            } else {
                CONTINUE_NO
            }
            params.put("is_continue", result)
        } catch (e: JSONException) {
            UpgradeLogger.logJsonError(e.toString())
        }
        SdkCoreData.getInstance().sendLog(QUIT_EVENT, params)
    }

    fun logDownloadStart(
        packageVersion: String?,
        targetPackageVersion: String?,
        url: String?,
        urlType: String?
    ) {
        val params = JSONObject()
        try {
            params.put("package_version", packageVersion)
            params.put("target_package_version", targetPackageVersion)
            params.put("url", url)
            params.put("url_type", urlType)
        } catch (e: JSONException) {
            UpgradeLogger.logJsonError(e.toString())
        }
        SdkCoreData.getInstance().sendLog(DOWNLOAD_START_EVENT, params)
    }

    /**
     * Takes an UpgradeCheckLog, not the UpgradeLogInfo used by logCheckFinish, and reads
     * errorMessage and urlType from it.
     */
    internal fun logDownloadFinish(info: UpgradeCheckLog) {
        val params = JSONObject()
        try {
            params.put("package_version", info.versionName)
            params.put("target_package_version", info.maxVersion)
            params.put("url", info.url)
            params.put("url_type", info.urlType)
            params.put("is_success", info.isSuccess)
            params.put("duration", info.duration)
            params.put("error_code", info.errorCode)
            params.put("error_msg", info.errorMessage)
        } catch (e: JSONException) {
            UpgradeLogger.logJsonError(e.toString())
        }
        SdkCoreData.getInstance().sendLog(DOWNLOAD_FINISH_EVENT, params)
    }

    /**
     * Jump and request events carry an empty payload, so only the event name identifies them.
     */
    fun logJumpToGoogleRequest() {
        val params = JSONObject()
        SdkCoreData.getInstance().sendLog(JUMP_TO_GOOGLE_REQUEST_EVENT, params)
    }

    fun logCheckTaptapChannelPackage(result: Boolean) {
        val params = JSONObject()
        try {
            // The boolean is sent as the string "1" for true and "0" for false;
            // logCheckEnableTaptap and logCheckTaptapStore use the same encoding under their own
            // event names.
            val res = if (result) {
                "1"
            } else {
                "0"
            }
            params.put("result", res)
        } catch (e: JSONException) {
            UpgradeLogger.logJsonError(e.toString())
        }
        SdkCoreData.getInstance().sendLog(CHECK_TAPTAP_CHANNEL_PACKAGE_EVENT, params)
    }

    fun logCheckEnableTaptap(result: Boolean) {
        val params = JSONObject()
        try {
            val res = if (result) {
                "1"
            } else {
                "0"
            }
            params.put("result", res)
        } catch (e: JSONException) {
            UpgradeLogger.logJsonError(e.toString())
        }
        SdkCoreData.getInstance().sendLog(CHECK_ENABLE_TAPTAP_EVENT, params)
    }

    fun logCheckTaptapStore(result: Boolean) {
        val params = JSONObject()
        try {
            val res = if (result) {
                "1"
            } else {
                "0"
            }
            params.put("result", res)
        } catch (e: JSONException) {
            UpgradeLogger.logJsonError(e.toString())
        }
        SdkCoreData.getInstance().sendLog(CHECK_TAPTAP_STORE_EVENT, params)
    }

    fun logJumpToTaptapRequest() {
        val params = JSONObject()
        SdkCoreData.getInstance().sendLog(JUMP_TO_TAPTAP_REQUEST_EVENT, params)
    }

    fun logJudgeTypeResult(result: Boolean) {
        val params = JSONObject()
        try {
            // true is reported as "apk" and false as "h5", so the result field names the chosen
            // update type instead of holding a flag.
            val res = if (result) {
                "apk"
            } else {
                "h5"
            }
            params.put("result", res)
        } catch (e: JSONException) {
            UpgradeLogger.logJsonError(e.toString())
        }
        SdkCoreData.getInstance().sendLog(JUDGE_TYPE_RESULT_EVENT, params)
    }

    fun logJumpToBrowserRequest() {
        val params = JSONObject()
        SdkCoreData.getInstance().sendLog(JUMP_TO_BROWSER_REQUEST_EVENT, params)
    }

    /**
     * Like the other request events, this is sent with an empty JSONObject.
     */
    fun logInternalUpdateRequest() {
        val params = JSONObject()
        SdkCoreData.getInstance().sendLog(INTERNAL_UPDATE_REQUEST_EVENT, params)
    }
}
