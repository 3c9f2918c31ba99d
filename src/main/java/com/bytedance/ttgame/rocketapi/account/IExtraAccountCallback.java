package com.bytedance.ttgame.rocketapi.account;

/** A second result of a login call (the channel user id, or the failure's code or message). */
public interface IExtraAccountCallback<T> {
    void onSuccess(T result);

    void onFailed(T result);
}
