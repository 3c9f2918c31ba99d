package com.bytedance.ttgame.module.voice.api;

import java.io.File;

/** Playback of voice messages, one after another: each one's download, start and end. */
public interface IPlayVoiceListener {
    void onStart(String voiceId);

    void onError(int errorCode, String errorMessage);

    void onComplete(String voiceId);

    void onDownLoadSuccess(String voiceId, File file);
}
