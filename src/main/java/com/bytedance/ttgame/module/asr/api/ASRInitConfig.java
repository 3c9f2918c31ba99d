/*
 * Carries what speech recognition init needs: the activity, the play mode, the recognition
 * listener and the clip playback listener. It is immutable: each field is final and set once in
 * the constructor. There are no null checks, so any null a caller passes comes back unchanged from
 * the getters.
 */
package com.bytedance.ttgame.module.asr.api;

import android.app.Activity;

import com.bytedance.ttgame.module.voice.api.IPlayVoiceListener;

public class ASRInitConfig {
    private final Activity activity;
    private final int playMode;
    private final ISpeechRecognitionListener listener;
    private final IPlayVoiceListener playVoiceListener;

    public ASRInitConfig(Activity activity, int playMode, ISpeechRecognitionListener listener,
                         IPlayVoiceListener playVoiceListener) {
        this.activity = activity;
        this.playMode = playMode;
        this.listener = listener;
        this.playVoiceListener = playVoiceListener;
    }

    public Activity getActivity() {
        return activity;
    }

    public int getPlayMode() {
        return playMode;
    }

    public ISpeechRecognitionListener getListener() {
        return listener;
    }

    public IPlayVoiceListener getPlayVoiceListener() {
        return playVoiceListener;
    }
}
