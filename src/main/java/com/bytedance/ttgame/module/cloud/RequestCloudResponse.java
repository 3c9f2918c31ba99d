package com.bytedance.ttgame.module.cloud;

import com.bytedance.ttgame.base.BaseResponse;
import com.bytedance.ttgame.module.database.api.RequestCloudData;

/** The game server's reply to a cloud config request. */
public class RequestCloudResponse extends BaseResponse {
    public RequestCloudData data;
}
