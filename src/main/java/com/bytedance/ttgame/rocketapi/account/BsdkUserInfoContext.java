package com.bytedance.ttgame.rocketapi.account;

/** The logged-in account as the web view, the JS bridge and the secure module see it. */
public interface BsdkUserInfoContext {
    String getUserType();

    String getUserId();
}
