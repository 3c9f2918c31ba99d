package com.bytedance.ttgame.rocketapi.account;

/** The underlying error behind a failed account call. */
public class DetailErrorInfo {
    public int errorCode;
    public String errorMsg;
    public int detailErrorCode;
    public String detailErrorMsg;
}
