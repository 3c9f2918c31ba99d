package com.bytedance.ttgame.rocketapi.account;

/** The age gate's answer: true when the player may play. */
public interface IAgeGateCallback {
    void onResult(boolean isSuccess);
}
