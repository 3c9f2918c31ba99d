package com.bytedance.ttgame.main.internal.emulator;

import com.bytedance.ttgame.base.BaseResponse;
import com.google.gson.annotations.SerializedName;

/** The game server's reply to an emulator check. */
public class EmulatorResponse extends BaseResponse {
    public Data data;

    public static class Data {
        @SerializedName("is_emulator")
        public boolean isEmulator;
    }
}
