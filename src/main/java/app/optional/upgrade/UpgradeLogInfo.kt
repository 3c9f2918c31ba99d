/*
 * Collects one upgrade check's fields for UpdateEventLogger as UpgradeChecker fills them in.
 * isSuccess, updateCheckResult and upgradeType stay at -1 when no outcome sets them, as with
 * upgradeType when there is no update.
 */
package app.optional.upgrade

internal class UpgradeLogInfo {
    var versionName: String? = null
    var url: String? = null
    var errorMsg: String? = null
    var isSuccess: Int? = -1
    var errorCode: Int? = 0
    var errorCount: Int? = 0
    var updateCheckResult: Int? = -1
    var duration: Int? = 0
    var upgradeType: Int? = -1
    var minVersion: String? = "0"
    var maxVersion: String? = ""
    /**
     * Prints every field on one line, with string fields in quotes. Null values print as null.
     */
    override fun toString(): String {
        return "UpgradeLogInfo{" +
                "versionName='" + versionName + '\'' +
                ", url='" + url + '\'' +
                ", isSuccess=" + isSuccess +
                ", errorCode=" + errorCode +
                ", errorMsg='" + errorMsg + '\'' +
                ", errorCount=" + errorCount +
                ", updateCheckResult=" + updateCheckResult +
                ", duration=" + duration +
                ", upgrageType=" + upgradeType +
                ", minVersion='" + minVersion + '\'' +
                ", maxVersion='" + maxVersion + '\'' +
                '}'
    }
}
