package com.bytedance.ttgame.sdk.module.account.api;

import com.bytedance.ttgame.rocketapi.account.DetailErrorInfo;

/** The account module's answer to a login or bind: code 0 with the user, or the failure. */
public class TTUserInfoResult {
    public int code;
    public String message;
    public TTUserInfo data;
    public DetailErrorInfo detailErrorInfo;
}
