/*
 * Declares two Retrofit-style HTTP endpoints for redeeming gift codes. One is a JSON POST that
 * sends a GiftExchangeRequest body to an activity path keyed by app id. The other is a GET that
 * passes the key, access token, role and server as query parameters. Each returns a Call that the
 * caller must execute or enqueue.
 */
package app.main

import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.Headers
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.Path
import com.bytedance.retrofit2.http.Query
import com.bytedance.ttgame.module.cdkey.GiftExchangeRequest
import com.bytedance.ttgame.module.cdkey.api.CDkeyExchangeResult
import com.bytedance.ttgame.module.cdkey.api.GMGiftExchangeResult

interface CdkeyApi {
    /**
     * Only this endpoint sends a request body, so only it declares the body as JSON.
     */
    @Headers("Content-Type: application/json")
    @POST("/act/{appid}/process/exec")
    fun exchangeGift(
        @Path("appid") appId: String?,
        @Body request: GiftExchangeRequest
    ): Call<GMGiftExchangeResult>

    @GET("/game/cdkey/api/use/{app_id}")
    fun useCdkey(
        @Path("app_id") appId: String?,
        @Query("aid") aid: String?,
        @Query("cdkey") cdkey: String?,
        @Query("access_token") accessToken: String?,
        @Query("role_id") roleId: String?,
        @Query("server_id") serverId: String?
    ): Call<CDkeyExchangeResult>
}
