package com.bytedance.ttgame.channelapi;

/** Told by a channel SDK when its account changes outside the game's calls. */
public interface IChannelAccountChangeCallback {
}
