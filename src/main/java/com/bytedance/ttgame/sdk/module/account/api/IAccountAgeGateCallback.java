package com.bytedance.ttgame.sdk.module.account.api;

/**
 * The server's age gate judgement: the server time (seconds), the kind of age dialog to show, the
 * age limit, and whether a failed player is still in the cooling period.
 */
public interface IAccountAgeGateCallback {
    void onSuccess(long currentTimestamp, int windowType, int limitAge, boolean isInCoolingPeriod);

    void onFail(int code, String message);
}
