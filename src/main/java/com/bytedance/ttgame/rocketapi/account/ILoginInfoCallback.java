/*
 * Receives the LatestUserInfo that IRocketApi.getLatestUserInfo reports.
 */
package com.bytedance.ttgame.rocketapi.account;

public interface ILoginInfoCallback {
    void onResult(LatestUserInfo info);
}
