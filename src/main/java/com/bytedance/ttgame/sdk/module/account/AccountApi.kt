package com.bytedance.ttgame.sdk.module.account

import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.http.Field
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.Query
import com.bytedance.ttgame.sdk.module.account.api.AgeGateResponse
import com.bytedance.ttgame.sdk.module.account.api.ChainPermissionResponse
import com.bytedance.ttgame.sdk.module.account.api.TTSuccessionCodeResult
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult

/**
 * The account server's calls (on the game server): who a device's guest or a third-party account
 * is, the accounts bound to a user, succession codes and friend-list permissions. A user proves
 * itself with the user id and the token that its last sign-in gave.
 */
interface AccountApi {

    @FormUrlEncoded
    @POST("gsdk/account/passport/visitor")
    fun visitor(@Field("device_id") deviceId: String?): Call<TTUserInfoResult>

    @FormUrlEncoded
    @POST("gsdk/account/passport/auth_login")
    fun authLogin(
        @Field("user_type") userType: Int,
        @Field("puid") platformUserId: String,
        @Field("platform_token") platformToken: String,
        @Field("friend_permission") friendPermission: Boolean
    ): Call<TTUserInfoResult>

    @FormUrlEncoded
    @POST("gsdk/account/passport/token_login")
    fun tokenLogin(@Field("user_id") userId: Long, @Field("token") token: String?): Call<TTUserInfoResult>

    /** Binds a third-party account; force takes it from the user that holds it, replaceType is unbound first. */
    @FormUrlEncoded
    @POST("gsdk/account/passport/bind")
    fun bind(
        @Field("user_id") userId: Long,
        @Field("token") token: String?,
        @Field("user_type") userType: Int,
        @Field("puid") platformUserId: String,
        @Field("platform_token") platformToken: String,
        @Field("force") force: Int,
        @Field("replace_type") replaceType: Int,
        @Field("friend_permission") friendPermission: Boolean
    ): Call<TTUserInfoResult>

    @FormUrlEncoded
    @POST("gsdk/account/passport/unbind")
    fun unbind(
        @Field("user_id") userId: Long,
        @Field("token") token: String?,
        @Field("user_type") userType: Int
    ): Call<TTUserInfoResult>

    @FormUrlEncoded
    @POST("gsdk/account/passport/succession/create")
    fun createSuccessionCode(
        @Field("user_id") userId: Long,
        @Field("token") token: String?,
        @Field("identity_verify_token") identityVerifyToken: String?
    ): Call<TTSuccessionCodeResult>

    @GET("gsdk/account/passport/succession")
    fun querySuccessionCode(@Query("user_id") userId: Long, @Query("token") token: String?): Call<TTSuccessionCodeResult>

    @FormUrlEncoded
    @POST("gsdk/account/passport/succession/change")
    fun changeSuccessionCode(
        @Field("user_id") userId: Long,
        @Field("token") token: String?,
        @Field("identity_verify_token") identityVerifyToken: String?
    ): Call<TTSuccessionCodeResult>

    @FormUrlEncoded
    @POST("gsdk/account/passport/succession/login")
    fun successionLogin(
        @Field("succession_id") successionId: String?,
        @Field("succession_code") successionCode: String?
    ): Call<TTUserInfoResult>

    @GET("gsdk/account/passport/friend_chain")
    fun friendChain(
        @Query("user_id") userId: Long,
        @Query("token") token: String?,
        @Query("user_type") userType: Int
    ): Call<ChainPermissionResponse>

    /** The app's age gate, with the server's time. */
    @GET("gsdk/account/age_gate")
    fun ageGate(): Call<AgeGateResponse>
}
