package com.bytedance.ttgame.module.asr.api;

/** A recognised clip: its text, the voice id of its upload and its length in milliseconds. */
public class ASRResult {
    private final String translateResult;
    private final String voiceId;
    private final long voiceTime;

    public ASRResult(String translateResult, String voiceId, long voiceTime) {
        this.translateResult = translateResult;
        this.voiceId = voiceId;
        this.voiceTime = voiceTime;
    }

    public String getTranslateResult() {
        return translateResult;
    }

    public String getVoiceId() {
        return voiceId;
    }

    public long getVoiceTime() {
        return voiceTime;
    }
}
