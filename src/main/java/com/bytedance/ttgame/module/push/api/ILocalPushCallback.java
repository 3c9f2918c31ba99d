/*
 * Reports the outcome of adding a local notification: success with its identifier, or a code and
 * message.
 */
package com.bytedance.ttgame.module.push.api;

public interface ILocalPushCallback {
    void onSuccess(String identifier);

    void onFail(int code, String message);
}
