package com.bytedance.ttgame.channel.account.api;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Query;
import com.bytedance.ttgame.channel.account.SdkUserInfo;
import com.bytedance.ttgame.channel.account.pojo.QuerySdkOpenIdResponse;
import com.bytedance.ttgame.rocketapi.account.ExchangeTokenResponse;

import java.util.Map;

/**
 * The game server's account calls. The first argument of each says whether the network client
 * adds its common params; the ones the callers need are in the params already.
 */
public interface LoginApi {
    /** Verifies a channel user ("data": {user_id, token}) and answers with its SDK user. */
    @FormUrlEncoded
    @POST("gsdk/account/login")
    Call<SdkUserInfo> login(boolean addCommonParams, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("gsdk/account/logout")
    Call<SdkUserInfo> logout(boolean addCommonParams, @FieldMap Map<String, Object> params);

    /** Exchanges an authorization "code" for an SDK user. */
    @FormUrlEncoded
    @POST("gsdk/account/exchange_token")
    Call<ExchangeTokenResponse> exchangeAccessToken(boolean addCommonParams, @FieldMap Map<String, Object> params);

    @GET("gsdk/account/sdk_open_id")
    Call<QuerySdkOpenIdResponse> querySdkOpenIdByUserId(boolean addCommonParams, @Query("token") String token,
                                                        @Query("user_id") long userId);
}
