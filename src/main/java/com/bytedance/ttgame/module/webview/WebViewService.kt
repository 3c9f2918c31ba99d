package com.bytedance.ttgame.module.webview

import com.bytedance.ttgame.rocketapi.account.BsdkUserInfoContext
import core.base.ModuleLogger

/**
 * The SDK's web view module: its logger, and the signed-in user that its pages may read.
 */
class WebViewService {
    companion object {
        @JvmField
        val logUtil = ModuleLogger("gsdk_webview")

        var bsdkUserInfo: BsdkUserInfoContext? = null
    }
}
