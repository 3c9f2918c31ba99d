package com.bytedance.ttgame.sdk.module.account.api

/** The result of judging the age gate without UI. */
interface IAccountAgeGateCallback {
    fun onSuccess(currentTimestamp: Long, windowType: Int, limitAge: Int, isInCoolingPeriod: Boolean)

    fun onFail(code: Int, message: String)
}
