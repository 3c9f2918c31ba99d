package com.bytedance.ttgame.channel.pay.api;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.Query;
import com.bytedance.ttgame.channel.pay.entity.ProductsResponse;

/** The channel's product catalog on the game server. */
public interface IProductsApi {
    /** addCommonParams carries no http annotation, so it is not sent. */
    @GET("gsdk/payment/products")
    Call<ProductsResponse> fetchProducts(boolean addCommonParams, @Query("channel_id") String channelId,
                                         @Query("os") String os);
}
