/*
 * Translates the Retrofit reply of querySdkOpenIdByUserId into QuerySdkOpenIdCallback calls.
 */
package com.bytedance.ttgame.module.account

import com.bytedance.retrofit2.Call
import com.bytedance.ttgame.channel.account.pojo.QuerySdkOpenIdResponse
import com.bytedance.ttgame.rocketapi.callback.QuerySdkOpenIdCallback

import core.base.ResponseCallback
import core.base.ApiResponse

/**
 * @desc 查询sdk_open_id的response回调
 *
 */
class QuerySdkOpenIdRetrofitCallback(callback: QuerySdkOpenIdCallback?) : ResponseCallback<QuerySdkOpenIdResponse> {

    private val callback: QuerySdkOpenIdCallback? = callback

    override fun onResponse(call: Call<QuerySdkOpenIdResponse>, ssResponse: ApiResponse<QuerySdkOpenIdResponse>) {
        val response = ssResponse.body()

        // Succeeds only when the body reports success and carries a non-null sdkOpenId; any other
        // body is passed on as its own code and message.
        if(response.isSuccess && response.data != null && response.data.sdkOpenId != null){
            callback!!.onSuccess(response.data.sdkOpenId)
        }else{
            callback!!.onFailed(response.code, response.message)
        }

    }

    override fun onFailure(call: Call<QuerySdkOpenIdResponse>, t: Throwable) {
        // The Throwable is dropped; every transport failure becomes code -3000 with this fixed
        // message.
        callback!!.onFailed(-3000, "\u7f51\u7edc\u9519\u8bef")
    }
}
