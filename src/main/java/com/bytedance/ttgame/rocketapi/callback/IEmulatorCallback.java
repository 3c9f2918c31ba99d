/*
 * Answers an emulator check with the result and a message, or with a failure code and message.
 */
package com.bytedance.ttgame.rocketapi.callback;

public interface IEmulatorCallback<T> {
    void onSuccess(T isEmulator, String message);

    void onFailed(int code, String message);
}
