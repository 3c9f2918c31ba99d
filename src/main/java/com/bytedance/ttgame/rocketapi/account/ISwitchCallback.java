package com.bytedance.ttgame.rocketapi.account;

/** An account switch: onLogout when the old account has logged out, then the new login's result. */
public interface ISwitchCallback<T> {
    void onSuccess(T result);

    void onFailed(T result);

    void onLogout(T result);
}
