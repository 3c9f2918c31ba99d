/*
 * Fills the ChainPermissionResult that AccountService.hasOpenFriendChainPermission created from
 * the account service's response, then passes that same object to the caller.
 */
package com.bytedance.ttgame.module.account

import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.rocketapi.account.ChainPermissionResult
import com.bytedance.ttgame.sdk.module.account.api.ChainPermissionResponse

/**
 * 获取好友是否授权的回调
 *
 */
class ChainPermissionCallback(private val result: ChainPermissionResult, private val callback: ICallback<ChainPermissionResult>?) :
    ICallback<ChainPermissionResponse> {
    override fun onSuccess(response: ChainPermissionResponse?) {
        // On success, code and message are copied only when a response exists, and hasPermission
        // only when it carries data; otherwise the result keeps its defaults.
        if(response != null) {
            result.code = response.code
            result.message = response.message
            if(response.data != null) {
                result.hasPermission = response.data.hasPermission
            }
        }
        callback!!.onSuccess(result)
    }

    override fun onFailed(response: ChainPermissionResponse?) {
        // A null failure response is reported as code -1 and "fail".
        var code = -1
        var message = "fail"
        if (response != null) {
            code = response.code
            message = response.message
            if (response.data != null) {
                result.hasPermission = response.data.hasPermission
            }
        }
        result.code = code
        result.message = message

        // callback!! throws when the caller passed no callback, here and in onSuccess.
        callback!!.onFailed(result)
    }
}
