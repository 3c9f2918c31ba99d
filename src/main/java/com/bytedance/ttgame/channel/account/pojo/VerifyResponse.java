package com.bytedance.ttgame.channel.account.pojo;

/** The game server's answer to a real-name verification. */
public class VerifyResponse {
    public int code;
    public String message;

    public boolean isSuccess() {
        return code == 0;
    }
}
