/*
 * Asynchronous result callback; both success and failure may deliver a null result.
 */
package com.bytedance.ttgame.framework.module.callback;

import androidx.annotation.Nullable;

public interface ICallback<T> {
    void onSuccess(@Nullable T result);

    void onFailed(@Nullable T result);
}
