/*
 * Answers an SDK open id query with the id, or with a failure code and message.
 */
package com.bytedance.ttgame.rocketapi.callback;

public interface QuerySdkOpenIdCallback {
    void onSuccess(String sdkOpenId);

    void onFailed(int code, String message);
}
