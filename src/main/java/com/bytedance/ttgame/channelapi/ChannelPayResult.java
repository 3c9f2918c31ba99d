package com.bytedance.ttgame.channelapi;

/** The outcome of a channel SDK's payment. */
public class ChannelPayResult {
}
