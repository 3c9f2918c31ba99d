/*
 * Declares the HTTP endpoints for the minors payment limit. A form-encoded POST writes the limit
 * content and a GET reads it back. Both are keyed by country, sdk_open_id and server_id, and both
 * return a MinorsLimitResponse call.
 */
package com.bytedance.ttgame.channel.minors

import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.Query

/**
 * MinorsLimitImpl builds instances of this interface through create. The POST fields are nullable,
 * while the GET query values must be non-null.
 */
interface IMinorsApi {

    // 设置未成年人限额
    @FormUrlEncoded
    @POST("gsdk/payment/minors")
    fun setMinorsLimit(
        @Field("country") country: String?,
        @Field("sdk_open_id") sdk_open_id: String?,
        @Field("server_id") server_id: String?,
        @Field("content") content: String?
    ): Call<MinorsLimitResponse>

    // 获取未成年人限额
    @GET("gsdk/payment/minors")
    fun getMinorsLimit(
        @Query("country") country: String,
        @Query("sdk_open_id") sdkOpenId: String,
        @Query("server_id") serverId: String
    ): Call<MinorsLimitResponse>

}
