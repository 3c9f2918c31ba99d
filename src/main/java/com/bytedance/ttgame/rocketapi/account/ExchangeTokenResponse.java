package com.bytedance.ttgame.rocketapi.account;

/** The game server's answer to an access-token exchange. */
public class ExchangeTokenResponse {
    public int code;
    public String message;
    public ExchangeData data;

    public boolean isSuccess() {
        return code == 0;
    }
}
