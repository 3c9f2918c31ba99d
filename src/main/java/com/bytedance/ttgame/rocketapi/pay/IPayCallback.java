package com.bytedance.ttgame.rocketapi.pay;

/** The answer of a pay call: onSuccess with the result, or onFailed with the failed result. */
public interface IPayCallback<T> {
    void onSuccess(T result);

    void onFailed(T result);
}
