/*
 * Lets LoginDelegate.switchAccount, which reports through an IAccountCallback, deliver to an
 * ISwitchCallback. Both outcomes pass straight through, and a null wrapped callback throws on the
 * first result.
 */
package com.bytedance.ttgame.module.account

import com.bytedance.ttgame.rocketapi.account.IAccountCallback
import com.bytedance.ttgame.rocketapi.account.ISwitchCallback
import com.bytedance.ttgame.rocketapi.account.UserInfoResult

class SwitchCallbackAdapter(callback: ISwitchCallback<UserInfoResult>?) :
    IAccountCallback<UserInfoResult> {

    private val callback: ISwitchCallback<UserInfoResult>? = callback

    override fun onSuccess(result: UserInfoResult?) {
        callback!!.onSuccess(result)
    }

    override fun onFailed(exception: UserInfoResult?) {
        callback!!.onFailed(exception)
    }
}
