package com.bytedance.ttgame.channel.account.pojo;

import com.google.gson.annotations.SerializedName;

/** The game server's answer to a query for the SDK open id of a user id. */
public class QuerySdkOpenIdResponse {
    public int code;
    public String message;
    public Data data;

    public boolean isSuccess() {
        return code == 0;
    }

    public static class Data {
        @SerializedName("sdk_open_id")
        public String sdkOpenId;
    }
}
