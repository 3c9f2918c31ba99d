/*
 * Settings for IVoiceMessageService.initWithConfig: where recorded voices are stored, how long
 * they are kept, the play mode, and the listeners for record and play events. A Builder writes
 * straight into its single config instance, and build returns that same instance rather than a
 * copy. Setter calls made on the Builder after build therefore still change a config that has
 * already been handed out.
 */
package com.bytedance.ttgame.module.voice.api;

import java.util.concurrent.TimeUnit;

public class VoiceMessageConfig {
    private String voiceStorePath;
    /**
     * Always kept in milliseconds, because setExpireTime converts from the caller's unit; for
     * example, 2 with TimeUnit.HOURS stores 7200000.
     */
    private long expireTimeMillis;
    private int playMode;
    private IRecordVoiceListener recordVoiceListener;
    private IPlayVoiceListener playVoiceListener;

    public String getVoiceStorePath() {
        return voiceStorePath;
    }

    public long getExpireTimeMillis() {
        return expireTimeMillis;
    }

    public int getPlayMode() {
        return playMode;
    }

    public IRecordVoiceListener getRecordVoiceListener() {
        return recordVoiceListener;
    }

    public IPlayVoiceListener getPlayVoiceListener() {
        return playVoiceListener;
    }

    public static class Builder {
        /**
         * The one instance that every setter fills and that build returns.
         */
        private final VoiceMessageConfig config = new VoiceMessageConfig();

        public Builder setVoiceStorePath(String voiceStorePath) {
            config.voiceStorePath = voiceStorePath;
            return this;
        }

        public Builder setExpireTime(long expireTime, TimeUnit unit) {
            // A null unit throws NullPointerException here.
            config.expireTimeMillis = unit.toMillis(expireTime);
            return this;
        }

        public Builder setPlayMode(int playMode) {
            config.playMode = playMode;
            return this;
        }

        public Builder setRecordVoiceListener(IRecordVoiceListener listener) {
            config.recordVoiceListener = listener;
            return this;
        }

        public Builder setPlayVoiceListener(IPlayVoiceListener listener) {
            config.playVoiceListener = listener;
            return this;
        }

        public VoiceMessageConfig build() {
            return config;
        }
    }
}
