package com.bytedance.ttgame.channelapi;

/** Told the outcome of a channel SDK's bind or account management panel. */
public interface IChannelAccountBindCallback {
}
