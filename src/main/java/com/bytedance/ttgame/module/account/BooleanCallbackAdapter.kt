/*
 * Adapts an IAccountCallback<Boolean> to the ICallback<Boolean> that
 * LoginDelegate.deleteHistoryAccount takes, passing each value through unchanged; a null wrapped
 * callback makes both methods no-ops.
 */
package com.bytedance.ttgame.module.account

import com.bytedance.ttgame.framework.module.callback.ICallback
import com.bytedance.ttgame.rocketapi.account.IAccountCallback

class BooleanCallbackAdapter(callback: IAccountCallback<Boolean>?) : ICallback<Boolean> {

    private val callback: IAccountCallback<Boolean>? = callback
    override fun onSuccess(result: Boolean?) {
        callback?.onSuccess(result)
    }

    override fun onFailed(exception: Boolean?) {

        callback?.onFailed(exception)
    }

}
