package com.bytedance.ttgame.sdk.module.account.api;

/** The account module's age gate answer: true when the player may play. */
public interface IAgeGateCallback {
    void onResult(boolean isSuccess);
}
