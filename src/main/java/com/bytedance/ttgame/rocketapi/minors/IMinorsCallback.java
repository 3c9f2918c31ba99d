/*
 * Answers a minors call with its data as a string, or with a failure code and message.
 */
package com.bytedance.ttgame.rocketapi.minors;

public interface IMinorsCallback {
    void onSuccess(String data);

    void onFailed(int code, String message);
}
