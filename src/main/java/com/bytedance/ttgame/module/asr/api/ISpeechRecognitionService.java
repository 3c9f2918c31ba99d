package com.bytedance.ttgame.module.asr.api;

import com.bytedance.ttgame.framework.module.spi.IService;

import java.util.List;

/**
 * Speech recognition while recording: partial text as the user speaks, then the final text with the
 * uploaded clip's voice id, which playVoice plays back.
 */
public interface ISpeechRecognitionService extends IService {
    void init(ASRInitConfig config);

    void startRecord();

    void stopRecord();

    void cancelRecord();

    void unInit();

    void playVoice(List<String> voiceIds);

    void stopVoice();
}
