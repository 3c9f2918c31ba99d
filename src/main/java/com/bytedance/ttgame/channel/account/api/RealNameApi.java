package com.bytedance.ttgame.channel.account.api;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.ttgame.channel.account.pojo.VerifyResponse;

import java.util.Map;

public interface RealNameApi {
    /** Records the real name and identity number of the SDK user "sdk_open_id". */
    @FormUrlEncoded
    @POST("gsdk/account/real_name")
    Call<VerifyResponse> realNameVerify(boolean addCommonParams, @FieldMap Map<String, String> params);
}
