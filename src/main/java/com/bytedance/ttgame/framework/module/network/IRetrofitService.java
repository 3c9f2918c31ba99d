/*
 * The service that callers get from ModuleManager to obtain a Retrofit for a base URL.
 */
package com.bytedance.ttgame.framework.module.network;

import com.bytedance.ttgame.framework.module.spi.IService;

public interface IRetrofitService extends IService {
    IRetrofit createNewRetrofit(String baseUrl);
}
