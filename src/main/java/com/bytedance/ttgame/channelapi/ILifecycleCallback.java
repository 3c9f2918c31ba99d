package com.bytedance.ttgame.channelapi;

/** The activity lifecycle calls a channel SDK wants forwarded. */
public interface ILifecycleCallback {
}
