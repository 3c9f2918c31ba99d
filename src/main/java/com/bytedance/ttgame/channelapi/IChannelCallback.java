package com.bytedance.ttgame.channelapi;

/** The answer of a channel SDK call: a code (0 for success) and its data. */
public interface IChannelCallback<T> {
    void onResult(int code, T result);
}
