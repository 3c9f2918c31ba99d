/*
 * Runs an upgrade check through UpgradeApi and records the outcome. checkUpgrade logs the start,
 * takes an uptime timestamp, and passes an anonymous callback. Whichever outcome the callback
 * receives, it fills one UpgradeLogInfo with the elapsed time and result fields and hands it to
 * UpdateEventLogger. It then forwards the same outcome to the callback property. That property is
 * read when the check finishes, so if it is null then, the result is only logged.
 */
package app.optional.upgrade

import android.content.Context
import android.os.SystemClock
import com.bytedance.ttgame.module.upgrade.model.UpgradeCheckResponse

class UpgradeChecker {

    companion object {
        /**
         * Stored in isSuccess and updateCheckResult, where 1 means yes and 0 means no.
         */
        private const val STATUS_YES = 1
        private const val STATUS_NO = 0
    }

    var callback: UpgradeCheckCallback? = null

    fun checkUpgrade(context: Context?, channel: String?, app_key: String?, version: String?) {

        UpdateEventLogger.logCheckStart(version)

        UpgradeLogger.logCheckStart(channel, app_key, version)

        // uptimeMillis does not jump with wall-clock changes, so duration is a plain elapsed time.
        // The difference is truncated to Int.
        val startTime: Long = SystemClock.uptimeMillis()

        // One info object is captured by the callback and filled in by whichever outcome method
        // runs.
        var upgradeLogInfo = UpgradeLogInfo().apply {
            versionName = version
        }

        UpgradeApi.getInstance().checkUpgrade(context,
            channel,
            app_key,
            version,
            object : UpgradeCheckCallback {
                override fun onCheckSuccess(result: UpgradeCheckResponse.Data) {
                    UpgradeLogger.logCheckResult(result)
                    // When forceUpdateType is 0, the range is rewritten before logging and before
                    // the caller gets the result. For example, version 2.3 gives minVersion "0"
                    // and maxVersion 2.3, and the caller receives that changed object.
                    if (result.forceUpdateType == 0) {
                        result.maxVersion = result.version
                        result.minVersion = "0"
                    }
                    upgradeLogInfo.url = result.url
                    upgradeLogInfo.isSuccess = STATUS_YES
                    upgradeLogInfo.updateCheckResult = STATUS_YES
                    upgradeLogInfo.duration = (SystemClock.uptimeMillis() - startTime).toInt()
                    upgradeLogInfo.upgradeType = result.forceUpdateType
                    upgradeLogInfo.maxVersion = result.maxVersion
                    upgradeLogInfo.minVersion = result.minVersion
                    UpdateEventLogger.logCheckFinish(upgradeLogInfo)
                    callback?.onCheckSuccess(result)
                }

                override fun onCheckNoUpdate() {
                    UpgradeLogger.logNotNeedUpgrade()
                    // No update still counts as a successful check, with isSuccess 1, but
                    // updateCheckResult is 0. The url, version range and upgradeType keep their
                    // defaults.
                    upgradeLogInfo.isSuccess = STATUS_YES
                    upgradeLogInfo.duration = (SystemClock.uptimeMillis() - startTime).toInt()
                    upgradeLogInfo.updateCheckResult = STATUS_NO
                    UpdateEventLogger.logCheckFinish(upgradeLogInfo)
                    callback?.onCheckNoUpdate()
                }

                override fun onCheckError(code: Int, errorMsg: String, count: Int) {
                    UpgradeLogger.logCheckFailed(code, errorMsg)
                    // An error sets both flags to 0 and records the code, message and count in the
                    // logged event.
                    upgradeLogInfo.isSuccess = STATUS_NO
                    upgradeLogInfo.duration = (SystemClock.uptimeMillis() - startTime).toInt()
                    upgradeLogInfo.errorCode = code
                    upgradeLogInfo.errorMsg = errorMsg
                    upgradeLogInfo.errorCount = count
                    upgradeLogInfo.updateCheckResult = STATUS_NO
                    UpdateEventLogger.logCheckFinish(upgradeLogInfo)
                    callback?.onCheckError(code, errorMsg, count)
                }

            })

    }
}
