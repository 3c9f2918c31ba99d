package com.bytedance.ttgame.module.voice.api;

/**
 * A recording: its start, volume and the milliseconds left before the time limit while it runs, the
 * limit reached, its length once it ends, and the voice id of the upload.
 */
public interface IRecordVoiceListener {
    void onStart();

    void onAudioVolume(double volume);

    void onError(int errorCode, String errorMsg);

    void onTick(long leftMillis);

    void onTickFinish();

    void onComplete(long durationMillis);

    void onUploadSuccess(String voiceId);
}
