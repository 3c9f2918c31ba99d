package com.bytedance.ttgame.module.upgrade.model

/**
 * The upgrade check server's reply: code 0 with data when an update is out, code 0 without data
 * when the app is up to date, any other code with a message on error.
 */
class UpgradeCheckResponse {
    var code: Int = 0
    var message: String? = null
    var data: Data? = null

    data class Data(
        var channelId: String? = null,
        var url: String? = null,
        var bakUrl: String? = null,
        var urlType: String? = null,
        var text: String = "",
        /** 1 for a forced update. */
        var forceUpdate: Int = 0,
        /** 0 when every version below [version] is to update; minVersion and maxVersion then are rewritten to that range. */
        var forceUpdateType: Int = 0,
        var version: String? = null,
        var minVersion: String? = null,
        var maxVersion: String? = null,
        var antiHijacking: Int = 0
    )
}
