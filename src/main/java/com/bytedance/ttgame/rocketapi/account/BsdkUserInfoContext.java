package com.bytedance.ttgame.rocketapi.account;

/** The logged-in user as the web view, the bridge and the secure module see them. */
public interface BsdkUserInfoContext {
    String getUserType();

    String getUserId();
}
