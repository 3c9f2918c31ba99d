package com.bytedance.ttgame.module.voice.api;

import android.app.Activity;

import com.bytedance.ttgame.framework.module.spi.IService;

import java.util.List;

/**
 * Voice messages: record one and upload it (the record listener gets its voice id), and play
 * messages by voice id (the play listener gets each start and end).
 */
public interface IVoiceMessageService extends IService {
    void initWithConfig(Activity activity, VoiceMessageConfig config);

    void beginRecord();

    void endRecordAndUpload();

    void cancelRecord();

    void release();

    void play(List<String> voiceIds);

    void stop();
}
