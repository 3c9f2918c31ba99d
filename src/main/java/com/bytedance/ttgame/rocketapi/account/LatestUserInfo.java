package com.bytedance.ttgame.rocketapi.account;

/** The account that logged in last on this device, with its game server ids. */
public class LatestUserInfo {
    public String sdkOpenId;
    public String token;
    public GameUserInfo gameUserInfo;

    @Override
    public String toString() {
        return "LatestUserInfo{sdkOpenId='" + sdkOpenId + "', token='" + token + "', gameUserInfo=" + gameUserInfo + '}';
    }
}
