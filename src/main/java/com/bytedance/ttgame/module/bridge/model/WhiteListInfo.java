package com.bytedance.ttgame.module.bridge.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The game server's answer to the whitelist request; code 0 is success. */
public class WhiteListInfo {
    public int code;
    public String message;
    public Data data;

    public static class Data {
        @SerializedName("white_list")
        public List<String> whiteList;
    }
}
