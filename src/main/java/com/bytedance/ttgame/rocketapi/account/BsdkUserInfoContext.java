package com.bytedance.ttgame.rocketapi.account;

/** The signed-in user, read anew on each call. */
public interface BsdkUserInfoContext {
    String getUserId();

    String getUserType();
}
