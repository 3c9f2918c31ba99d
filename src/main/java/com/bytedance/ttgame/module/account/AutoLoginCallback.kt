/*
 * Wraps the login callback and forwards both outcomes. After reporting a failure whose code is not
 * -3000, it also stores is_auto_login as false through SpHelper, using the activity's application
 * context.
 */
package com.bytedance.ttgame.module.account

import android.app.Activity

import com.bytedance.ttgame.rocketapi.account.IAccountCallback
import com.bytedance.ttgame.rocketapi.account.UserInfoResult

import core.base.SpHelper

/**
 * 为了是否开启自动登录,如果第一次登录失败了,则不设置自动 `自动登录`
 *
 */
class AutoLoginCallback(callback: IAccountCallback<UserInfoResult>?, activity: Activity?) :
    IAccountCallback<UserInfoResult> {

    private val callback: IAccountCallback<UserInfoResult>? = callback
    private val activity: Activity? = activity
    override fun onSuccess(result: UserInfoResult?) {
        // callback!! throws when the wrapped callback is null.
        callback!!.onSuccess(result)
    }

    override fun onFailed(exception: UserInfoResult?) {
        callback!!.onFailed(exception)
        // A null result or code -3000 leaves the flag unchanged. A null activity skips the write,
        // but the caller has already been notified.
        if(exception != null && exception.code != -3000){
            activity?.let { SpHelper.putBoolean("is_auto_login", false, it.getApplicationContext()) }
        }
    }
}
