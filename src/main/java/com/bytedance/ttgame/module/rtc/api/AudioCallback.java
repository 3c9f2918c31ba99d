/*
 * Receives the events of a joined voice room. onSuccess or onError reports the join; the other
 * methods report users, volumes, network quality and the connection. All ten methods are abstract,
 * so a subclass implements every one.
 */
package com.bytedance.ttgame.module.rtc.api;

import androidx.annotation.Nullable;

/**
 * The events of the room joined: the join's result, then the room's users, volumes and state.
 */
public abstract class AudioCallback {
    /**
     * The result may be null.
     */
    public abstract void onSuccess(@Nullable AudioResult result);

    public abstract void onError(int errCode, String errMsg);

    public abstract void onUserJoined(String userId, int elapsed);

    public abstract void onLeaveChannel();

    public abstract void onUserOffline(String userId, int reason);

    public abstract void onUserMuteAudio(String userId, boolean muted);

    public abstract void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume);

    public abstract void onNetworkQuality(String userId, int txQuality, int rxQuality);

    public abstract void onConnectionLost();

    public abstract void onMuteAllRemoteAudio(String userId, boolean muted);
}
