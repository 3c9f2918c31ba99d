/*
 * Plain mutable holder for one upgrade check's log fields. errorCode defaults to -1, and the
 * status and duration fields default to 0.
 */
package app.optional.upgrade

internal class UpgradeCheckLog  {
    var versionName: String? = null
    var url: String? = null
    var urlType: String? = null
    var errorMessage: String? = null
    var minVersion: String? = null
    var maxVersion: String? = null
    var errorCode: Int? = -1
    var isSuccess: Int? = 0
    var updateCheckResult: Int? = 0
    var duration: Int? = 0

}
