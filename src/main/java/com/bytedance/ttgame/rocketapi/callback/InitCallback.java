/*
 * Answers a start call with its InitResult, or with a failure code and message.
 */
package com.bytedance.ttgame.rocketapi.callback;

public interface InitCallback {
    void onSuccess(InitResult result);

    void onFailed(int code, String message);
}
