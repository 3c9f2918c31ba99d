/*
 * A Retrofit GET where every entry of the params map becomes a query parameter and the body
 * converts straight into RocketGoods.
 */
package com.bytedance.ttgame.channel.pay.api;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.ttgame.rocketapi.pay.RocketGoods;

import java.util.Map;

/** A role's goods list on the game server. */
public interface IQueryProductApi {
    @GET("gsdk/payment/goods")
    Call<RocketGoods> queryActivityGoods(@QueryMap Map<String, String> params);
}
