package com.bytedance.ttgame.sdk.module.account.api;

/** A third-party account bound to an account-module user. */
public class TTBindInfo {
    public int user_type;
    public String userId;
    public String nickname;
    public String avatar_url;
}
