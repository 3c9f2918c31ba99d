package com.bytedance.ttgame.framework.module.network;

import com.bytedance.retrofit2.Retrofit;
import com.bytedance.ttgame.framework.module.network.ttnet.TTRetrofitFactory;

/**
 * Registered in assets g/services. Each call gives a new Retrofit for the base URL.
 */
public class RetrofitService implements IRetrofitService {
    @Override
    public IRetrofit createNewRetrofit(String baseUrl) {
        return new Retrofit(baseUrl, TTRetrofitFactory.commonHeaders())::create;
    }
}
