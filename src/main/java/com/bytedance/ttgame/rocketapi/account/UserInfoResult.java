package com.bytedance.ttgame.rocketapi.account;

/** The result of a login or account call: code 0 with the user, or the failure. */
public class UserInfoResult {
    public int code;
    public String message;
    public UserInfo data;
    public DetailErrorInfo detailErrorInfo = new DetailErrorInfo();
}
