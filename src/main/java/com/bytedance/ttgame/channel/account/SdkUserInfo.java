package com.bytedance.ttgame.channel.account;

/** The game server's answer to a login, logout or activation-code login. */
public class SdkUserInfo {
    private int code;
    private String message;
    private UserSdkData data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public UserSdkData getData() {
        return data;
    }
}
