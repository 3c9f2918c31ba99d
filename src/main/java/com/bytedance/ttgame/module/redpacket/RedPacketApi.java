package com.bytedance.ttgame.module.redpacket;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.Field;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.ttgame.base.BaseResponse;

/** Ties the red packets that a device holds to a user, on the game server. */
interface RedPacketApi {
    @FormUrlEncoded
    @POST("gsdk/redpacket/relate")
    Call<BaseResponse> relate(@Field("sdk_open_id") String sdkOpenId, @Field("device_id") String deviceId);
}
