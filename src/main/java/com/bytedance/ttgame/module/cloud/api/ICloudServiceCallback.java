/*
 * Receives a cloud request's result of type T when it succeeds.
 */
package com.bytedance.ttgame.module.cloud.api;

public interface ICloudServiceCallback<T> {
    void onSuccess(T result);
}
