package com.bytedance.ttgame.module.rtc.api;

/** One speaker's volume (0-255) in a volume indication. */
public class AudioVolumeInfo {
    public final String uid;
    public final int volume;

    public AudioVolumeInfo(String uid, int volume) {
        this.uid = uid;
        this.volume = volume;
    }
}
