/*
 * Writes readable diagnostic lines for the upgrade flow to a single ModuleLogger created for the
 * gsdk_upgrade_service service. Each method picks a fixed tag constant and builds its message with
 * string templates, choosing info, warn or debug level by outcome. UpdateEventLogger sends its
 * JSON failures here through logJsonError. The object holds no state beyond the shared LOGGER.
 */
package app.optional.upgrade

import com.bytedance.ttgame.module.upgrade.model.UpgradeCheckResponse
import core.base.ModuleLogger

object UpgradeLogger {
    private const val CHECK_START = "check_start"
    private const val CHECK_RESULT = "check_result"
    private const val CLICK_CONFIRM = "click_confirm"
    private const val CLICK_CANCEL = "click_cancel"
    private const val CHECK_CHANNEL_TAPTAP = "check_channel_taptap"
    private const val CHECK_INSTALL_TAPTAP = "check_install_taptap"
    private const val JUMP_TO_BROWSER = "jump2Browser"
    private const val CHECK_NET_WORK = "check_net_work"
    private const val CHECK_SETTINGS = "check_settings"
    private const val START_DOWNLOAD = "start_download"
    private const val DOWNLOAD_SUCCESS = "download_success"
    private const val DOWNLOAD_FAILED = "download_failed"
    private const val DATA_LOG_JSON_ERROR = "data_log_json_error"
    private const val SHOW_VIEW_TYPE = "show_view_type"
    private const val SHOW_DIALOG_TAG = "show_dialog_tag"

    private const val SERVICE_NAME = "gsdk_upgrade_service"
    /**
     * Created once when the object is first used and shared by every method below.
     */
    private val LOGGER = ModuleLogger(SERVICE_NAME)

    fun logCheckStart(channel: String?, aid: String?, version: String?) {
        LOGGER.info(
            CHECK_START,
            "channel = $channel, aid = $aid, version = $version"
        )
    }

    fun logCheckResult(checkInfo: UpgradeCheckResponse.Data) {
        // The message's detail comes from UpgradeCheckResponse.Data's toString.
        LOGGER.info(CHECK_RESULT, "need upgrade, checkResult = $checkInfo")
    }

    /**
     * Shares the CHECK_RESULT tag with logCheckResult and logCheckFailed, so these three outcomes
     * differ only in message text.
     */
    fun logNotNeedUpgrade() {
        LOGGER.info(CHECK_RESULT, "not need upgrade")
    }

    fun logCheckFailed(errorCode: Int, errorMsg: String) {
        LOGGER.info(CHECK_RESULT, "check failed, errorCode = $errorCode, errorMsg = $errorMsg")
    }

    fun logConfirmClick() {
        LOGGER.info(CLICK_CONFIRM, "selected upgrade")
    }

    fun logCancelClick() {
        LOGGER.info(CLICK_CANCEL, "select not upgrade")
    }

    fun logCheckChannelTaptap(
        channel: String,
        mainChannel: String,
        pangolinChannel: String,
        enableTaptap: Int
    ) {
        // The message lists the main channel, the second-level channel, the pangolin channel and
        // the TapTap switch value in that order, which differs from the parameter order.
        LOGGER.info(
            CHECK_CHANNEL_TAPTAP,
            "主包渠道 = $mainChannel, 二级 = $channel, 穿山甲渠道 = $pangolinChannel, 是否开启taptap = $enableTaptap"
        )
    }

    fun logCheckInstallTaptap(installed: Boolean, errorMsg: String? = "") {
        // A successful check logs at info; a failed one logs at warn and adds errorMsg, which
        // defaults to an empty string.
        if (installed) {
            LOGGER.info(CHECK_INSTALL_TAPTAP, "是否安装 = $installed")
        } else {
            LOGGER.warn(CHECK_INSTALL_TAPTAP, "是否安装 = $installed, 错误信息 = $errorMsg")
        }
    }

    fun logJumpToBrowser(success: Boolean, errorMsg: String? = "") {
        if (success) {
            LOGGER.info(JUMP_TO_BROWSER, "跳转到浏览器")
        } else {
            LOGGER.warn(JUMP_TO_BROWSER, errorMsg)
        }
    }

    fun logJumpToGooglePlay(success: Boolean, errorMsg: String? = "") {
        if (success) {
            // Also uses the JUMP_TO_BROWSER tag, so Google Play and browser jumps share one tag
            // and are told apart by the message.
            LOGGER.info(JUMP_TO_BROWSER, "跳转到Google play")
        } else {
            LOGGER.warn(JUMP_TO_BROWSER, errorMsg)
        }
    }

    fun logCheckNetwork(tag: String, status: Int) {
        LOGGER.info(CHECK_NET_WORK, "[$tag]网络状态 = $status")
    }

    fun logCheckSettings(enabled: Boolean, config: String? = null) {
        // config defaults to null, which the string template prints as the text null.
        LOGGER.info(CHECK_SETTINGS, "是否开启反劫持 = $enabled, 反劫持配置 = $config")
    }

    fun logStartDownload(callbackValue: String? = null) {
        // A null callbackValue marks the call that starts the download; a non-null one logs the
        // value reported back by the download callback.
        if (callbackValue == null) {
            LOGGER.info(START_DOWNLOAD, "调用开启下载")
        } else {
            LOGGER.info(START_DOWNLOAD, "开启下载回调 = $callbackValue")
        }
    }

    fun logDownloadSuccess() {
        LOGGER.info(DOWNLOAD_SUCCESS, "下载成功")
    }

    fun logDownloadFailed(errorMsg: String) {
        LOGGER.warn(DOWNLOAD_FAILED, "下载失败 = $errorMsg")
    }

    /**
     * Called from every catch block in UpdateEventLogger with the exception's toString.
     */
    fun logJsonError(errorMsg: String) {
        LOGGER.warn(DATA_LOG_JSON_ERROR, errorMsg)
    }

    fun logShowViewType(isCustomUi: Boolean) {
        // Logged at debug level, as is logShowDialogTag, unlike the info and warn calls above.
        LOGGER.debug(SHOW_VIEW_TYPE, "是否显示的自定义UI = $isCustomUi")
    }

    fun logShowDialogTag(tag: String) {
        LOGGER.debug(SHOW_DIALOG_TAG, "显示的dialog = $tag")
    }
}
