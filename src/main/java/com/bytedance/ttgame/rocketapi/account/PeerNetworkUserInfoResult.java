package com.bytedance.ttgame.rocketapi.account;

/** The result of a login that may fall back to the stored account on a poor network. */
public class PeerNetworkUserInfoResult extends UserInfoResult {
    public String sdkOpenId;
}
