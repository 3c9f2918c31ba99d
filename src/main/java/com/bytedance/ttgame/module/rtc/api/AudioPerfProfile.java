/*
 * Audio performance levels: low, mid, high, or automatic.
 */
package com.bytedance.ttgame.module.rtc.api;

public enum AudioPerfProfile {
    AUDIO_PERF_PROFILE_LOW,
    AUDIO_PERF_PROFILE_MID,
    AUDIO_PERF_PROFILE_HIGH,
    AUDIO_PERF_PROFILE_AUTO
}
