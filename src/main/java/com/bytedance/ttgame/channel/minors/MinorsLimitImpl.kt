/*
 * Reads and writes the minors payment limit for the current user through IMinorsApi. Each call
 * gets the retrofit service from ModuleManager, builds a client for the GSDK server URL, fills
 * sdk_open_id from GameSdkConfig.getUniqueId() and enqueues the request. Both functions map the
 * outcome onto IMinorsCallback in the same way: a success body goes to onSuccess, and anything
 * else goes to onFailed with a code and a message. A null callback means the result is dropped.
 */
@file:JvmName("MinorsLimitImpl")

package com.bytedance.ttgame.channel.minors

import com.bytedance.retrofit2.Call
import com.bytedance.ttgame.framework.module.network.IRetrofitService
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.rocketapi.minors.IMinorsCallback
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig
import core.base.ResponseCallback
import core.base.ApiResponse

fun getMinorLimit(country: String, serverId: String, callback: IMinorsCallback?) {
    // The !! throws NullPointerException when no IRetrofitService is registered, before any
    // request is sent.
    ModuleManager.getService(IRetrofitService::class.java)!!
        .createNewRetrofit(ChannelConstants.GSDK_SERVER_URL)
        .create(IMinorsApi::class.java)
        .getMinorsLimit(country, GameSdkConfig.getUniqueId(), serverId)
        .enqueue(object : ResponseCallback<MinorsLimitResponse> {
            override fun onResponse(
                call: Call<MinorsLimitResponse>?,
                response: ApiResponse<MinorsLimitResponse>?
            ) {
                val minorsData = response?.body()
                if (minorsData != null && minorsData.isSuccess()) {
                    // Only the read passes the response's data string on to the caller.
                    callback?.onSuccess(minorsData.data)
                } else {
                    // A non-success body keeps the server's code and message. A missing body falls
                    // back to defaults, so a null body gives onFailed(-1, "unknown message").
                    callback?.onFailed(
                        minorsData?.code ?: -1,
                        minorsData?.message ?: "unknown message"
                    )
                }
            }

            override fun onFailure(call: Call<MinorsLimitResponse>?, e: Throwable?) {
                // Transport failures also report -1, so the code alone does not separate them from
                // a missing body. The message here may be null.
                callback?.onFailed(-1, e?.localizedMessage)
            }
        })
}

fun setMinorLimit(
    country: String,
    serverId: String,
    content: String,
    callback: IMinorsCallback?
) {
    ModuleManager.getService(IRetrofitService::class.java)!!
        .createNewRetrofit(ChannelConstants.GSDK_SERVER_URL)
        .create(IMinorsApi::class.java)
        .setMinorsLimit(country, GameSdkConfig.getUniqueId(), serverId, content)
        .enqueue(object : ResponseCallback<MinorsLimitResponse> {
            override fun onResponse(
                call: Call<MinorsLimitResponse>?,
                response: ApiResponse<MinorsLimitResponse>?
            ) {
                val res = response?.body()
                if (res != null && res.isSuccess()) {
                    // The write reports success with null and does not pass on any data the body
                    // holds.
                    callback?.onSuccess(null)
                } else {
                    callback?.onFailed(res?.code ?: -1, res?.message ?: "unknown message")
                }
            }

            override fun onFailure(call: Call<MinorsLimitResponse>?, e: Throwable?) {
                callback?.onFailed(-1, e?.localizedMessage)
            }
        })
}
