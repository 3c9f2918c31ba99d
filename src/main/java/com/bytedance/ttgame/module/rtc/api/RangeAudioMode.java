/*
 * Range audio modes for sending and receiving: team, world, undefined.
 */
package com.bytedance.ttgame.module.rtc.api;

public enum RangeAudioMode {
    RANGE_AUDIO_MODE_TEAM,
    RANGE_AUDIO_MODE_WORLD,
    RANGE_AUDIO_MODE_UNDEFINED
}
