package com.bytedance.ttgame.channelapi;

/** Whether a channel SDK has verified the player's real name. */
public class ChannelRealNameVerifyInfo {
    public boolean isVerify;
}
