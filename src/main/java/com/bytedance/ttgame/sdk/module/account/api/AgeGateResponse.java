package com.bytedance.ttgame.sdk.module.account.api;

import com.bytedance.ttgame.base.BaseResponse;
import com.google.gson.annotations.SerializedName;

/** The account server's age gate for the app: no data when the app has none configured. */
public class AgeGateResponse extends BaseResponse {
    public Data data;

    public static class Data {
        /** The server time, in seconds. */
        @SerializedName("current_timestamp")
        public long currentTimestamp;
        @SerializedName("window_type")
        public int windowType;
        @SerializedName("limit_age")
        public int limitAge;
        /** How long (seconds) a player who failed the gate waits before being asked again. */
        @SerializedName("gate_cd")
        public int gateCd;
    }
}
