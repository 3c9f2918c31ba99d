package com.bytedance.ttgame.rocketapi.account;

/** The logged-in user: the game server's access token and the account's data. */
public class UserInfo {
    private String token;
    private ExtraData extraData;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public ExtraData getExtraData() {
        return extraData;
    }

    public void setExtraData(ExtraData extraData) {
        this.extraData = extraData;
    }
}
