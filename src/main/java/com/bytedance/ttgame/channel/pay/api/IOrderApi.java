package com.bytedance.ttgame.channel.pay.api;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.ttgame.channel.pay.entity.OrderResponse;

import java.util.Map;

/** Order creation on the game server; OrderDataSource looks this up by name. */
public interface IOrderApi {
    /** addCommonParams carries no http annotation, so it is not sent. */
    @FormUrlEncoded
    @POST("gsdk/payment/order/create")
    Call<OrderResponse> createOrder(boolean addCommonParams, @FieldMap Map<String, String> params);
}
