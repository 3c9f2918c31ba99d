package com.bytedance.ttgame.rocketapi.account;

/** The result of an account call: onSuccess with the result, or onFailed with the failure. */
public interface IAccountCallback<T> {
    void onSuccess(T result);

    void onFailed(T result);
}
