package com.bytedance.ttgame.sdk.module.account.api;

/** The result of the age gate with UI: true when the user meets the age limit. */
public interface IAgeGateCallback {
    void onResult(boolean isSuccess);
}
