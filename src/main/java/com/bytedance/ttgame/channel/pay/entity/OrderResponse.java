package com.bytedance.ttgame.channel.pay.entity;

import com.google.gson.annotations.SerializedName;

/** The game server's answer to an order creation: code 0 and the Base64 pay info in data. */
public class OrderResponse {
    @SerializedName("code")
    public int code;
    @SerializedName("message")
    public String msg;
    @SerializedName("data")
    public String data;

    public boolean isSuccess() {
        return code == 0;
    }

    public OrderResponse setCode(int code) {
        this.code = code;
        return this;
    }

    public OrderResponse setMessage(String msg) {
        this.msg = msg;
        return this;
    }

    @Override
    public String toString() {
        return "OrderResponse{code=" + code + ", msg='" + msg + "'}";
    }
}
